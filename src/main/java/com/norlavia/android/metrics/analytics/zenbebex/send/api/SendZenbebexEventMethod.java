/*
 * Request description whose headers come from @Header fields and whose JSON body comes from the
 * @Body field. The constructor fixes every value once: it reads the device id from the provider
 * right away and serializes the events with Gson under a single "data" key. The base URL comes
 * from the metrics.api.url system property.
 */
package com.norlavia.android.metrics.analytics.zenbebex.send.api;

import com.norlavia.android.belnelio.annotation.Body;
import com.norlavia.android.belnelio.annotation.Header;
import com.norlavia.android.belnelio.annotation.POST;

import java.util.HashMap;
import java.util.Map;

import app.http.BaseUrlProvider;

import device.DeviceIdProvider;

import com.google.gson.Gson;

@POST("/v1.2/stat/appLog")
public class SendZenbebexEventMethod implements BaseUrlProvider {

  @Header("Content-Type")
  private final String contentType = "application/json";

  @Header("Project")
  private final String projectName;

  @Header("ring")
  private final String ring;

  @Header("Device-ID")
  private final String deviceId;

  @Body
  private final String data;

  public SendZenbebexEventMethod(String ring, DeviceIdProvider deviceId, String projectName, Gson gson, ZenbebexNetworkModel[] events) {
    this.projectName = projectName;
    this.ring = ring;
    this.deviceId = deviceId.getDeviceId();

    Map<String, Object> requestBody = new HashMap<>();
    requestBody.put("data", events);

    // For example, two events become {"data":[{...},{...}]}.
    data = gson.toJson(requestBody);
  }

  @Override
  public String getBaseUrl() {
    // Falls back to the fixed default when the property is not set.
    return System.getProperty("metrics.api.url", "https://api.metrics.example");
  }
}
