/*
 * Models one selectable choice with a name, description and code. It also keeps class-wide static
 * state: a choice table, plus value and label arrays that are set independently of any instance.
 */
package com.drasalor.sked.model;

import java.util.Hashtable;
import java.util.UUID;

public final class Choice {

    /**
     * Has no initializer, so getChoices returns null until setChoices runs.
     */
    private static Hashtable<String, Choice> choices;
    private static String[] values, labels;

    private int id;
    private String name, description, code, uuid;

    public Choice(int id, String uuid, String name, String description, String code) {

        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.code = code;

    }

    /**
     * New choices use id -1 and a random UUID; setId and setUuid can replace both once the choice
     * is stored.
     */
    public Choice(String name, String description, String code){

        this.id = -1;
        this.uuid = UUID.randomUUID().toString();
        this.name = name;
        this.description = description;
        this.code = code;

    }

    public static void setChoices(Hashtable<String, Choice> choices) { Choice.choices = choices; }

    public static void setLabels(String[] labels) { Choice.labels = labels; }

    public static String[] getLabels() { return labels; }

    public static void setValues(String[] values) { Choice.values = values; }

    public static String[] getValues() { return values; }

    public static Hashtable<String, Choice> getChoices() {return Choice.choices; }

    public final void setId(int id) { this.id = id; }

    public final void setUuid(String uuid) { this.uuid = uuid; }

    public final int getId() { return id; }

    public final String getUuid() { return uuid; }

    public final String getName() { return name; }

    public final String getDescription() { return description; }

    public final String getCode() { return code; }

}
