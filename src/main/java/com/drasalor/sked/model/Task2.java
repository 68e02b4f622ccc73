/*
 * Describes a task with a name, description, label, priority and owner id, a Reminder2 in assignee
 * and an AlarmSlot in team. It also holds two process-wide tables: one maps a string to a list of
 * tasks, the other maps a string to a single task. Only the (name, team) constructor gives a task
 * a UUID and owner; the other two leave both null until setUuid and setOwner run. Priority has no
 * setter and is 0 unless the (priority, name) constructor sets it.
 */
package com.drasalor.sked.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

public final class Task2 {
    private Reminder2 assignee;

    public String getName() {
        return name;
    }

    private String name;

    public AlarmSlot getTeam() {
        return team;
    }

    private String description;

    public String getOwner() {
        return owner;
    }

    private String label;

    public String getUuid() {
        return uuid;
    }

    private String uuid;
    private String owner;
    private AlarmSlot team;

    private static Hashtable<String, ArrayList<Task2>> groupIndex = new Hashtable<>();
    /**
     * Unlike groupIndex, this table has no setter, so callers can change only its contents.
     */
    private static Hashtable<String, Task2> taskIndex =
            new Hashtable<String, Task2>();

    public static Hashtable<String, ArrayList<Task2>> getGroupIndex() {
        return groupIndex;
    }

    public static void setGroupIndex(Hashtable<String, ArrayList<Task2>> groupIndex) {
        Task2.groupIndex = groupIndex;
    }

    public static Hashtable<String, Task2> getTaskIndex() {
        return taskIndex;
    }

    public void setAssignee(Reminder2 assignee) {
        this.assignee = assignee;
    }

    public void setTeam(AlarmSlot team) {
        this.team = team;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOwner(String id) {
        this.owner = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getPriority() {
        return priority;
    }

    private int priority;

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public Reminder2 getAssignee() {
        return assignee;
    }

    /**
     * team must not be null because its getUuid() becomes the owner. A later setTeam does not
     * refresh owner.
     */
    public Task2(String name, AlarmSlot team){
        this.name = name;
        this.team = team;
        this.owner = team.getUuid();
        this.uuid = UUID.randomUUID().toString();
    }

    public Task2(String name){
        this.name = name;
    }

    public Task2(int priority, String name){
        this.priority = priority;
        this.name = name;
    }
}
