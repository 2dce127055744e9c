package com.norlavia.android.metrics.analytics.zenbebex.send.api;

import analytics.OffsetStorage;

import date.HttpDateParser;

import pj.c0_2;
import pj.v_2;

/**
 * Perform offset calculation of device time to server time.
 */
public class ServerTimeInterceptor implements v_2 {

  private final OffsetStorage offsetStore;

  public ServerTimeInterceptor(OffsetStorage offsetStore) {
    this.offsetStore = offsetStore;
  }

  @Override
  public c0_2 a(v_2.a_2 chain) {
    long clientTimeFrom = System.currentTimeMillis();
    // Device time is taken on both sides of the call so its midpoint can stand for the server's
    // date.
    c0_2 response = chain.a(chain.c());
    long clientTimeTo = System.currentTimeMillis();
    final String serverTimeStr = response.A().c("date");
    // 304 responses are skipped
    if (serverTimeStr != null && response.k() != 304) {
      final long serverTime = HttpDateParser.parse(serverTimeStr);
      // midpoint of the request on the device minus the server date
      long offset = ((clientTimeTo - clientTimeFrom) / 2) + clientTimeFrom - serverTime;
      offsetStore.setOffset(offset);
    }
    return response;
  }
}
