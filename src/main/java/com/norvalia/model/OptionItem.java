package com.norvalia.model;

/**
 * An option of a menu or list.
 */
public class OptionItem {
}
