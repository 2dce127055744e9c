/*
 * Immutable event record. Gson serializes its public fields by name as the elements of the
 * request's data array, and @Keep stops shrinking from renaming them. Instances come only from
 * Builder: five values are fixed in the Builder constructor, and label, extra, section and log
 * stay null unless their setters are called.
 */
package com.norlavia.android.metrics.analytics.zenbebex.send.api;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class ZenbebexNetworkModel {
  public final String timestamp;
  /**
   * Boxed so that the offset can be absent (null).
   */
  public final Long timeOffset;
  public final String category;
  public final String action;
  public final String label;
  /**
   * The map is stored as given, without a copy, so a caller's later changes to it show up here.
   */
  public final Map<String, String> extra;
  public final String appBuildVersion;
  public final String section;
  public final String log;

  private ZenbebexNetworkModel(Builder builder) {
    this.timestamp = builder.timestamp;
    this.timeOffset = builder.timeOffset;
    this.category = builder.category;
    this.action = builder.action;
    this.label = builder.label;
    this.extra = builder.extra;
    this.appBuildVersion = builder.appBuildVersion;
    this.section = builder.section;
    this.log = builder.log;
  }

  public static class Builder {
    private final String timestamp;
    private final Long timeOffset;
    private final String category;
    private final String action;
    private final String appBuildVersion;

    private String label;
    private Map<String, String> extra;
    private String section;
    private String log;

    public Builder(String timestamp, Long timeOffset, String category, String action, String appBuildVersion) {
      this.timestamp = timestamp;
      this.timeOffset = timeOffset;
      this.category = category;
      this.action = action;
      this.appBuildVersion = appBuildVersion;
    }

    public Builder setLabel(String label) {
      this.label = label;
      return this;
    }

    public Builder setExtra(Map<String, String> extra) {
      this.extra = extra;
      return this;
    }

    public Builder setSection(String section) {
      this.section = section;
      return this;
    }

    public Builder setLog(String log) {
      this.log = log;
      return this;
    }

    /**
     * Each call builds a new instance from the builder's current values, so one builder can
     * produce several models.
     */
    public ZenbebexNetworkModel build() {
      return new ZenbebexNetworkModel(this);
    }
  }
}
