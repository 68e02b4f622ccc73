/*
 * Holds one category's name, colour, parent name, description, icon and sort label, plus two
 * process-wide lookup tables, one keyed by UUID and one by name. The class never fills those
 * tables itself; callers insert entries. The static setters swap in a whole new table, so code
 * still holding the old reference keeps working on the old one. The parent is kept as a name
 * string, not as a Category reference.
 */
package com.drasalor.sked.model;

import java.util.Hashtable;
import java.util.UUID;

public final class Category {
    /**
     * The getter hands out this live table, so additions by any caller are seen by all. Hashtable
     * rejects null keys and values with NullPointerException.
     */
    private static Hashtable<String, Category> categoriesByUuid =
            new Hashtable<String, Category>();

    public static Hashtable<String, Category> getCategoriesByUuid() {
        return categoriesByUuid;
    }

    public static void setCategoriesByUuid(Hashtable<String, Category> categoriesByUuid) {
        Category.categoriesByUuid = categoriesByUuid;
    }

    public static Hashtable<String, Category> getCategoriesByName() {
        return categoriesByName;
    }

    public static void setCategoriesByName(Hashtable<String, Category> categoriesByName) {
        Category.categoriesByName = categoriesByName;
    }

    private static Hashtable<String, Category> categoriesByName =
            new Hashtable<String, Category>();

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIcon() {
        return icon;
    }

    public void setSortLabel(String sortLabel) {
        this.sortLabel = sortLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSortLabel() {
        return sortLabel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getName() {
        return name;
    }
    public String getParentName() {
        return parentName;
    }

    public String getColour() {
        return colour;
    }

    private String name;
    private String uuid;

    private String colour;
    private String parentName;
    private String icon;
    private String sortLabel;
    private int key;
    private String description;

    /**
     * Takes key and UUID from a stored record. In the argument list the description comes before
     * the icon.
     */
    public Category(int key, String uuid,
                    String category_name, String category_colour, String parent_category_name, String category_description,
                    String category_icon, String sort_label) {
        this.key = key;
        this.uuid = uuid;
        this.name = category_name;
        this.colour = category_colour;
        this.parentName = parent_category_name;
        this.icon = category_icon;
        this.sortLabel = sort_label;
        this.description = category_description;
    }

    /**
     * Builds a new category with key -1 and a fresh random UUID; every other field is stored
     * exactly as passed, nulls included.
     */
    public Category(String category_name, String category_colour, String parent_category_name,
                    String category_description, String category_icon, String sort_label) {
        this.key = -1;
        this.uuid = UUID.randomUUID().toString();
        this.name = category_name;
        this.colour = category_colour;
        this.parentName = parent_category_name;
        this.icon = category_icon;
        this.sortLabel = sort_label;
        this.description = category_description;
    }

}
