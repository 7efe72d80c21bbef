package com.norvalia.model;

/**
 * A discount pattern of the portal, shown by its name.
 */
public class PatternItem {
    private final String id;
    private final String name;

    public PatternItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
