package com.norvalia.model;

/**
 * One option of a spinner: its code or name, and what it stands for.
 */
public class DropdownItem {
    private final String name;
    private final String description;

    public DropdownItem(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
