/*
 * Serializable snapshot of app and device details that the mapper copies into every feedback
 * request. All fields are final and set once in the constructor.
 */
package com.norlavia.android.feedback.model;

import java.io.Serializable;

public class GeneralData implements Serializable {
    public final String application;
    public final String applicationVersion;
    public final String os;
    public final String osVersion;
    public final String deviceName;
    public final String deviceId;
    public final String pushToken;
    public final boolean authenticated;

    public GeneralData(String application, String applicationVersion, String osVersion, String deviceName, String deviceId, String pushToken, boolean authenticated) {
        // os is not a constructor parameter: it is always "android", whatever values the caller
        // passes.
        this.os = "android";
        this.application = application;
        this.applicationVersion = applicationVersion;
        this.osVersion = osVersion;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.authenticated = authenticated;
    }
}
