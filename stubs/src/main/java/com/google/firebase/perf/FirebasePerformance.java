package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/**
 * Stand-in for Firebase Performance (the SDK is not served): startTrace starts a trace that only
 * measures its own duration.
 */
public final class FirebasePerformance {

  private FirebasePerformance() {
  }

  public static Trace startTrace(String name) {
    Trace trace = new Trace(name);
    trace.start();
    return trace;
  }
}
