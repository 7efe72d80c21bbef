package com.norvalia;

/**
 * The screen's size in pixels, for the views that fit themselves to it.
 */
public class AppData {
    public static int screenHeight;
    public static int screenWidth;
}
