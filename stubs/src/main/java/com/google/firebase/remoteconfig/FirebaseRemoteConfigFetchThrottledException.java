// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
// (firebase-config: see FirebaseRemoteConfig). A fetch asked for before the minimum interval ran out.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends Exception {
    private final long throttleEndTimeMillis;

    public FirebaseRemoteConfigFetchThrottledException(long throttleEndTimeMillis) {
        super("Fetch was throttled.");
        this.throttleEndTimeMillis = throttleEndTimeMillis;
    }

    /** Epoch milliseconds at which fetches are allowed again. */
    public long getThrottleEndTimeMillis() {
        return throttleEndTimeMillis;
    }
}
