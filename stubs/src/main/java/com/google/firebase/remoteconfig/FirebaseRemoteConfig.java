// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config: served, but it
// needs a google-services project, Firebase Installations and Google's remote-config server).
// The "server" here is the system property firebase.remoteconfig.values ("Key=value,Key2=value2"),
// read on each fetch. Keeps the real order: defaults, fetched values, activated values; a fetch
// within the minimum interval of the last successful one is throttled.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {
    public static final String REMOTE_VALUES_PROPERTY = "firebase.remoteconfig.values";
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;
    public static final int LAST_FETCH_STATUS_THROTTLED = 2;
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private long lastSuccessfulFetchMillis = -1L;

    /**
     * Needs no started FirebaseApp, unlike the real getInstance(), which throws
     * IllegalStateException when the default app is not initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            Object v = e.getValue();
            this.defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
        }
        return Tasks.forResult(null);
    }

    /**
     * Completes at once and can only succeed or be throttled, so LAST_FETCH_STATUS_FAILURE is
     * never set. The real fetch fails on network or server errors.
     */
    public synchronized Task<Void> fetch() {
        long now = System.currentTimeMillis();
        if (lastSuccessfulFetchMillis >= 0) {
            long end = lastSuccessfulFetchMillis + settings.getMinimumFetchIntervalInSeconds() * 1000L;
            if (now < end) {
                lastFetchStatus = LAST_FETCH_STATUS_THROTTLED;
                return Tasks.forException(new FirebaseRemoteConfigFetchThrottledException(end));
            }
        }
        fetched = parse(System.getProperty(REMOTE_VALUES_PROPERTY, ""));
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        lastSuccessfulFetchMillis = now;
        return Tasks.forResult(null);
    }

    /** True when fetched values were made the active ones; false when nothing new was fetched. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        activated.clear();
        activated.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (activated.containsKey(key)) {
            return new FirebaseRemoteConfigValue(activated.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    /** An activated value that doesn't read as a boolean falls back to the default, then false. */
    public synchronized boolean getBoolean(String key) {
        try {
            if (activated.containsKey(key)) {
                return new FirebaseRemoteConfigValue(activated.get(key), VALUE_SOURCE_REMOTE).asBoolean();
            }
        } catch (IllegalArgumentException ignored) {
        }
        try {
            if (defaults.containsKey(key)) {
                return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT).asBoolean();
            }
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    public synchronized String getString(String key) {
        return getValue(key).asString();
    }

    /** Keys of the active and default values; a null prefix gives all of them. */
    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        String p = prefix == null ? "" : prefix;
        for (String k : activated.keySet()) {
            if (k.startsWith(p)) keys.add(k);
        }
        for (String k : defaults.keySet()) {
            if (k.startsWith(p)) keys.add(k);
        }
        return keys;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(lastFetchStatus, Math.max(lastSuccessfulFetchMillis, -1L), settings);
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return values;
    }
}
