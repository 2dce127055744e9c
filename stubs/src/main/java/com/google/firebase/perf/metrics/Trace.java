package com.google.firebase.perf.metrics;

import android.os.SystemClock;

/**
 * Stand-in for Firebase Performance's Trace (the SDK is not served): keeps the time between start
 * and stop; nothing is sent anywhere.
 */
public class Trace {

  private final String name;
  private long startedAt;
  private long durationMs;

  public Trace(String name) {
    this.name = name;
  }

  public void start() {
    startedAt = SystemClock.elapsedRealtime();
  }

  public void stop() {
    durationMs = SystemClock.elapsedRealtime() - startedAt;
  }
}
