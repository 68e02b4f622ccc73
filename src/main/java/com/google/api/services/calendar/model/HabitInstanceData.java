/*
 * Holds a status string, a type string and a statusInferred flag as JSON-mapped fields; it is the
 * object stored in EventHabitInstance's data field, and its setters return this for chaining.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/** Model definition for HabitInstanceData. */
public final class HabitInstanceData extends GenericJson {
  @Key private String status;
  /**
   * A Boolean wrapper rather than boolean, so an absent value stays null and can be told apart
   * from an explicit false.
   */
  @Key private Boolean statusInferred;
  @Key private String type;

  @Override
  public HabitInstanceData clone() { return (HabitInstanceData) super.clone(); }
  public String getStatus() { return status; }

  public Boolean getStatusInferred() { return statusInferred; }

  public String getType() { return type; }

  @Override
  public HabitInstanceData set(String fieldName, Object value) {
    return (HabitInstanceData) super.set(fieldName, value);
  }

  public HabitInstanceData setStatus(String status) {
    this.status = status;
    return this;
  }

  public HabitInstanceData setStatusInferred(Boolean statusInferred) {
    this.statusInferred = statusInferred;
    return this;
  }

  public HabitInstanceData setType(String type) {
    this.type = type;
    return this;
  }
}
