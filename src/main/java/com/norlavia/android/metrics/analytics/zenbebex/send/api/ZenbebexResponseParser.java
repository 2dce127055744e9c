/*
 * Turns an HTTP response body into a ZenbebexResponse with Gson and never returns null; a null
 * result and malformed JSON both end in an exception.
 */
package com.norlavia.android.metrics.analytics.zenbebex.send.api;

import com.google.gson.JsonSyntaxException;

import app.http.HttpResponse;

import com.google.gson.Gson;

public class ZenbebexResponseParser {

  private final Gson gson;

  public ZenbebexResponseParser(Gson gson) {
    this.gson = gson;
  }

  public ZenbebexResponse parse(HttpResponse httpResponse) {
    try {
      ZenbebexResponse response = gson.fromJson(httpResponse.getBody(), ZenbebexResponse.class);
      // A null parse result becomes an IllegalStateException that carries the status code and the
      // body.
      if (response != null) {
        return response;
      } else {
        throw new IllegalStateException("After parsing response is null. Code = " + httpResponse.getStatusCode() + " body = " + httpResponse.getBody());
      }
    } catch (JsonSyntaxException exception) {
      // Rethrown with the whole response in the message, and the original error kept as the cause.
      throw new JsonSyntaxException("Failed while parsing: " + httpResponse, exception);
    }
  }
}
