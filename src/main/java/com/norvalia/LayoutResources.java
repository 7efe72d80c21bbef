package com.norvalia;

/**
 * Holds the layout ids that ServiceListFragment inflates, as R gives them.
 */
public class LayoutResources {
    public static final int utilityservices_fragment = R.layout.utilityservices_fragment;
    public static final int row_layout = R.layout.row_layout;
}
