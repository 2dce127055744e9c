package com.norlavia.android.metrics.analytics.zenbebex.send.api;

import analytics.OffsetStorage;

import date.HttpDateParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Perform offset calculation of device time to server time.
 */
public class ServerTimeInterceptor implements Interceptor {

  private final OffsetStorage offsetStore;

  public ServerTimeInterceptor(OffsetStorage offsetStore) {
    this.offsetStore = offsetStore;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    long clientTimeFrom = System.currentTimeMillis();
    // Device time is taken on both sides of the call so its midpoint can stand for the server's
    // date.
    Response response = chain.proceed(chain.request());
    long clientTimeTo = System.currentTimeMillis();
    final String serverTimeStr = response.headers().get("date");
    // 304 responses are skipped
    if (serverTimeStr != null && response.code() != 304) {
      final long serverTime = HttpDateParser.parse(serverTimeStr);
      // midpoint of the request on the device minus the server date
      long offset = ((clientTimeTo - clientTimeFrom) / 2) + clientTimeFrom - serverTime;
      offsetStore.setOffset(offset);
    }
    return response;
  }
}
