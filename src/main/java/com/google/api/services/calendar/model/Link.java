/*
 * Describes one entry of DeepLinkData's links list: url, platform and applinkingSource strings
 * plus nested DisplayInfo and LaunchInfo objects, all bound to JSON keys by @Key. Parsing fills
 * the nested objects from JSON sub-objects, and the chained setters build the same tree by hand
 * before serializing.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/** Model definition for Link. */
public final class Link extends GenericJson {
  @Key private String applinkingSource;
  @Key private DisplayInfo displayInfo;
  @Key private LaunchInfo launchInfo;
  @Key private String platform;
  @Key private String url;

  @Override
  public Link clone() { return (Link) super.clone(); }
  public String getApplinkingSource() { return applinkingSource; }

  public DisplayInfo getDisplayInfo() { return displayInfo; }

  public LaunchInfo getLaunchInfo() { return launchInfo; }

  public String getPlatform() { return platform; }

  public String getUrl() { return url; }

  /**
   * Sets a field by its JSON name, such as "platform", and casts the result back to Link so
   * chained calls keep this type.
   */
  @Override
  public Link set(String fieldName, Object value) {
    return (Link) super.set(fieldName, value);
  }

  public Link setApplinkingSource(String applinkingSource) {
    this.applinkingSource = applinkingSource;
    return this;
  }

  public Link setDisplayInfo(DisplayInfo displayInfo) {
    this.displayInfo = displayInfo;
    return this;
  }

  public Link setLaunchInfo(LaunchInfo launchInfo) {
    this.launchInfo = launchInfo;
    return this;
  }

  public Link setPlatform(String platform) {
    this.platform = platform;
    return this;
  }

  public Link setUrl(String url) {
    this.url = url;
    return this;
  }
}
