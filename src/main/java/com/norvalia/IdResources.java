package com.norvalia;

/**
 * Holds the view ids that ServiceListFragment looks up, as R gives them.
 */
public class IdResources {
    public static final int utilityservice_list = R.id.utilityservice_list;
    public static final int service_not_found = R.id.service_not_found;
    public static final int dialog_et_operator = R.id.dialog_et_operator;
}
