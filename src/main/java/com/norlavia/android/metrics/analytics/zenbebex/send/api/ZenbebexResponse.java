package com.norlavia.android.metrics.analytics.zenbebex.send.api;

import androidx.annotation.Keep;

/**
 * Class which represents response format of zenbebex API
 */
@Keep
public class ZenbebexResponse {

  public String message;
  public boolean success;
  public Data data;

  /**
   * Has no fields, so anything the server sends under data is dropped.
   */
  public static class Data {
  }
}
