package com.norvalia.model;

/**
 * One tile of the home grid: a screen to open, or one of the home page's own actions.
 */
public class RechargeItem {
    public static final int AEPS = 1;
    public static final int NP_SERVICES = 2;

    private final String title;
    private final int icon;
    private final int action;

    public RechargeItem(String title, int icon, int action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getAction() {
        return action;
    }
}
