/*
 * Pairs a parentId string with a nested HabitInstanceData object, both bound to JSON keys through
 * @Key; a parsed instance exposes the nested object through getData, and the chained setters build
 * one by hand.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/** Model definition for EventHabitInstance. */
public final class EventHabitInstance extends GenericJson {
  /**
   * Null until set or parsed; nothing creates the nested object on demand, so callers check for
   * null before reading it.
   */
  @Key private HabitInstanceData data;
  @Key private String parentId;

  @Override
  public EventHabitInstance clone() { return (EventHabitInstance) super.clone(); }
  public HabitInstanceData getData() { return data; }

  public String getParentId() { return parentId; }

  @Override
  public EventHabitInstance set(String fieldName, Object value) {
    return (EventHabitInstance) super.set(fieldName, value);
  }

  public EventHabitInstance setData(HabitInstanceData data) {
    this.data = data;
    return this;
  }

  public EventHabitInstance setParentId(String parentId) {
    this.parentId = parentId;
    return this;
  }
}
