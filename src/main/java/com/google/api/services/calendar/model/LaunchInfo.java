/*
 * Holds four string fields, appId, installUrl, intentAction and uri, each bound to a JSON key of
 * the same name by @Key; Link carries one of these in its launchInfo field. Setters assign and
 * return this for chaining, and getters return null for any field never set or parsed.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/** Model definition for LaunchInfo. */
public final class LaunchInfo extends GenericJson {
  @Key private String appId;
  @Key private String installUrl;
  @Key private String intentAction;
  @Key private String uri;

  @Override
  public LaunchInfo clone() { return (LaunchInfo) super.clone(); }
  public String getAppId() { return appId; }

  public String getInstallUrl() { return installUrl; }

  public String getIntentAction() { return intentAction; }

  public String getUri() { return uri; }

  /**
   * A name that matches no field goes to the library's generic key map instead.
   */
  @Override
  public LaunchInfo set(String fieldName, Object value) {
    return (LaunchInfo) super.set(fieldName, value);
  }

  public LaunchInfo setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public LaunchInfo setInstallUrl(String installUrl) {
    this.installUrl = installUrl;
    return this;
  }

  public LaunchInfo setIntentAction(String intentAction) {
    this.intentAction = intentAction;
    return this;
  }

  public LaunchInfo setUri(String uri) {
    this.uri = uri;
    return this;
  }
}
