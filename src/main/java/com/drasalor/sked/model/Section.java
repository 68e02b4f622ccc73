package com.drasalor.sked.model;

import java.util.ArrayList;
import java.util.UUID;

public final class Section {

    /**
     * List shared by all code. getSections returns the live list, not a copy.
     */
    private static ArrayList<Section> sections = new ArrayList<>();

    private int id, columnCount, position;
    private String header, footer, uuid, name, subtitle, displayName, scale;
    private ArrayList<AlarmSlot> items;

    /**
     * This is the only constructor that creates an empty item list. Every other field is left null
     * or zero.
     */
    public Section() {

        items = new ArrayList<>();

    }

    /**
     * @param id is the id of the section
     * @param name is the name of the given section
     * @param uuid is the universal ID of a section
     * @param items is the content of the given section
     */
    public Section(int id, String name, String uuid, ArrayList<AlarmSlot> items){

        this.id = id;
        this.name = name;
        this.displayName = name;
        // New sections default to one column at scale "1x". displayName starts equal to name and
        // does not follow later setName calls.
        this.columnCount = 1;
        this.scale = "1x";
        this.uuid = uuid;
        this.items = items;

    }

    /**
     * Creates a section with a new UUID; the given items are not kept.
     * @param name is the name of a section
     * @param subItems is not used
     */
    public Section(String name, ArrayList<AlarmSlot> subItems){

        // Items stay null here, so getItems returns null until setItems is called.
        this.id = -1;
        this.name = name;
        this.displayName = name;
        this.columnCount = 1;
        this.scale = "1x";
        this.uuid = UUID.randomUUID().toString();
        this.items = null;

    }

    public static ArrayList<Section> getSections() { return Section.sections; }

    public final Section withPosition(int position){ this.position = position; return this;}

    public final String getUuid() { return uuid; }

    public final void setUuid(String uuid) { this.uuid = uuid; }

    public final void setItems(ArrayList<AlarmSlot> items) { this.items = items; }

    public final String getName() { return name; }

    public final void setName(String name) { this.name = name; }

    public final ArrayList<AlarmSlot> getItems() { return items; }

    public final void setHeader(String header) { this.header = header; }

    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public final String getDisplayName() { return displayName; }

    public final void setFooter(String footer) { this.footer = footer; }

    public final int getColumnCount() { return columnCount; }

    public final int getPosition() { return position; }

    public final String getSubtitle() { return subtitle; }

    public final String getHeader() { return header; }

    public final String getFooter() { return footer; }

}
