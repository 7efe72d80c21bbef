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
    private final Class<?> screen;

    public RechargeItem(String title, int icon, int action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
        this.screen = null;
    }

    public RechargeItem(String title, int icon, Class<?> screen) {
        this.title = title;
        this.icon = icon;
        this.action = 0;
        this.screen = screen;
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

    /** The screen that the tile opens, or null for one of the home page's own actions. */
    public Class<?> getScreen() {
        return screen;
    }
}
