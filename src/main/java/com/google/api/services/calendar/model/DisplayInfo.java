/*
 * Holds five string fields, the app icon URL, app title and short title, and link title and short
 * title, each bound by @Key to a JSON key of the same name. Each setter stores its argument and
 * returns this, so a caller can chain calls, and each getter returns null for a field never set or
 * parsed.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/** Model definition for DisplayInfo. */
public final class DisplayInfo extends GenericJson {
  @Key private String appIconUrl;
  @Key private String appShortTitle;
  @Key private String appTitle;
  @Key private String linkShortTitle;
  @Key private String linkTitle;

  @Override
  public DisplayInfo clone() { return (DisplayInfo) super.clone(); }
  public String getAppIconUrl() { return appIconUrl; }

  public String getAppShortTitle() { return appShortTitle; }

  public String getAppTitle() { return appTitle; }

  public String getLinkShortTitle() { return linkShortTitle; }

  public String getLinkTitle() { return linkTitle; }

  /**
   * Routes a field by its JSON name through the library, then narrows the result back to this type
   * so that chaining keeps the concrete class.
   */
  @Override
  public DisplayInfo set(String fieldName, Object value) {
    return (DisplayInfo) super.set(fieldName, value);
  }

  public DisplayInfo setAppIconUrl(String appIconUrl) {
    this.appIconUrl = appIconUrl;
    return this;
  }

  public DisplayInfo setAppShortTitle(String appShortTitle) {
    this.appShortTitle = appShortTitle;
    return this;
  }

  public DisplayInfo setAppTitle(String appTitle) {
    this.appTitle = appTitle;
    return this;
  }

  public DisplayInfo setLinkShortTitle(String linkShortTitle) {
    this.linkShortTitle = linkShortTitle;
    return this;
  }

  public DisplayInfo setLinkTitle(String linkTitle) {
    this.linkTitle = linkTitle;
    return this;
  }
}
