/*
 * Holds a JSON object with a url string and a list of Link objects, read and written by the JSON
 * client library because each field carries @Key; every setter returns the same instance so calls
 * can be chained.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/** Model definition for DeepLinkData. */
public final class DeepLinkData extends GenericJson {
  @Key private List<Link> links;
  @Key private String url;

  @Override
  public DeepLinkData clone() { return (DeepLinkData) super.clone(); }
  public List<Link> getLinks() { return links; }

  public String getUrl() { return url; }

  @Override
  public DeepLinkData set(String fieldName, Object value) {
    return (DeepLinkData) super.set(fieldName, value);
  }

  public DeepLinkData setLinks(List<Link> links) {
    this.links = links;
    return this;
  }

  public DeepLinkData setUrl(String url) {
    this.url = url;
    return this;
  }
}
