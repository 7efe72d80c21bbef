package com.norranix.model;

/**
 * One entry of a menu list: its icon and its title.
 */
public class ListItem {
    public final int icon;
    public final String title;

    public ListItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
