/*
 * Three int constants, ascending but not consecutive, all larger than every value in DrawableIds
 * and IntegerIds.
 */
package com.norvalia;

public final class MenuIds {
    public static final int menu_rt = 2131558407;
    public static final int menu_signout = 2131558408;
    public static final int ucrop_menu_activity = 2131558411;
}
