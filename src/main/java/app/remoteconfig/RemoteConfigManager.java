/*
 * Manages Firebase Remote Config for feature flags. The getFeature methods record each feature's
 * key and default in configValues and return handles that read the value through the adapter.
 * initialize sets the minimum fetch interval, hands configValues to setDefaultsAsync and notifies
 * defaults listeners; fetch downloads remote values, activates them and notifies fetch listeners.
 * Each stage logs its outcome and a dump of current values to the optional LogSink.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.configsource.ConfigSource;
import app.feature.FeatureHandle;
import app.featureconfig.FeatureConfig;
import app.logging.LogSink;
import app.transform.Transformer;
import app.util.DurationFormatter;

public class RemoteConfigManager {
    /**
     * Twelve hours is 43200 seconds; developer mode uses 2 minutes, 120 seconds, so remote changes
     * can be fetched far more often.
     */
    private static final long DEFAULT_FETCH_INTERVAL_SECONDS = TimeUnit.HOURS.toSeconds(12);
    private static final long DEVELOPER_FETCH_INTERVAL_SECONDS = TimeUnit.MINUTES.toSeconds(2);
    private final ConfigSource adapter;
    /**
     * Feature key to default value; it is passed to setDefaultsAsync and decides which keys
     * logConfigState lists as registered.
     */
    private final Map<String, Object> configValues = new HashMap();
    private final Set<DefaultsListener> defaultsListeners = new HashSet();
    private final boolean developerMode;
    /**
     * Set from the outcome of the last fetch; while true, fetch does nothing.
     */
    private boolean fetchComplete;
    private final Set<FetchListener> fetchListeners = new HashSet();
    private String instanceIdToken;
    private final LogSink logger;
    private final FirebaseRemoteConfig remoteConfig;

    @FunctionalInterface
    public interface DefaultsListener {
        void onDefaultsReady();
    }

    @FunctionalInterface
    public interface FetchListener {
        void onFetchReady();
    }

    public RemoteConfigManager(boolean developerMode, LogSink logger) {
        this.developerMode = developerMode;
        // Uses the default Firebase app, which must already be initialized when this is
        // constructed.
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        this.logger = logger;
        this.adapter = new RemoteConfigAdapter(this.remoteConfig);
    }

    private Map<String, Object> getConfigValues() {
        return this.configValues;
    }

    private String statusName(FirebaseRemoteConfigInfo info) {
        int status = info.getLastFetchStatus();
        if (status == -1) {
            return "SUCCESS";
        }
        if (status == 0) {
            return "NO_FETCH_YET";
        }
        if (status == 1) {
            return "FAILURE";
        }
        if (status != 2) {
            return "UNKNOWN";
        }
        return "THROTTLED";
    }

    private String formatFetchTime(FirebaseRemoteConfigInfo info) {
        return new SimpleDateFormat("HH:mm:ss dd.MM.yyyy", Locale.getDefault()).format(new Date(info.getFetchTimeMillis()));
    }

    private String sourceName(FirebaseRemoteConfigValue value) {
        // Short tag for where a value came from: D for default (1), R for remote (2), U for any
        // other source.
        int source = value.getSource();
        if (source == 1) {
            return "D";
        }
        if (source != 2) {
            return "U";
        }
        return "R";
    }

    private Object fetchValueWithTransform(FeatureConfig featureConfig, Transformer transformer) {
        return transformer.transform(featureConfig.read(this.adapter));
    }

    private Object fetchValue(FeatureConfig featureConfig) {
        return featureConfig.read(this.adapter);
    }

    private void onFetchResult(Task task) {
        boolean successful = task.isSuccessful();
        // Only a successful fetch sets fetchComplete, so after a failed or throttled fetch, fetch
        // can try again.
        this.fetchComplete = successful;
        if (successful) {
            // Fetched values take effect only after activate; onFetchSuccess runs once activation
            // completes.
            this.remoteConfig.activate().addOnCompleteListener(activateTask -> onFetchSuccess(activateTask));
            return;
        }
        Exception exception = task.getException();
        if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
            // Milliseconds left in the throttle window; an end time 90000 ms after now gives
            // 90000, and a negative result means the window has passed.
            long remaining = ((FirebaseRemoteConfigFetchThrottledException) exception).getThrottleEndTimeMillis() - System.currentTimeMillis();
            if (remaining < 0) {
                log("RemoteConfig fetch fail - Throttled. But now its ready");
            } else {
                log("RemoteConfig fetch fail - Throttled (" + DurationFormatter.format(remaining) + " remain)");
            }
        } else {
            log("RemoteConfig fetch fail - " + task.getException());
        }
        logConfigState();
    }

    private Task onConfigActivated(Task task) {
        log("Config successfully set? " + task.isSuccessful());
        // continueWithTask runs this whether or not the settings task succeeded, so defaults are
        // applied either way, using every feature registered up to this call.
        return this.remoteConfig.setDefaultsAsync(getConfigValues());
    }

    private void onDefaultsApplied(Task task) {
        // Runs on completion whether or not setting defaults succeeded, so listeners are notified
        // in both cases.
        log("RemoteConfig initialized with defaults - " + getConfigValues());
        logConfigState();
        Iterator<DefaultsListener> it = this.defaultsListeners.iterator();
        while (it.hasNext()) {
            it.next().onDefaultsReady();
        }
    }

    private void onInstanceIdToken(Task task) {
        // A failed ID task is ignored; a null result is logged and keeps any earlier id.
        if (task.isSuccessful()) {
            String str = (String) task.getResult();
            if (str == null) {
                log("InstanceIdToken is undefined, because result is null!");
                return;
            }
            this.instanceIdToken = str;
            log("InstanceIdToken = " + this.instanceIdToken);
        }
    }

    private void onFetchSuccess(Task task) {
        // Activated is reported true only when the activate task succeeded and returned true.
        log("RemoteConfig fetched successfully. Activated? " + (task.isSuccessful() && ((Boolean) task.getResult()).booleanValue()));
        logConfigState();
        Iterator<FetchListener> it = this.fetchListeners.iterator();
        while (it.hasNext()) {
            it.next().onFetchReady();
        }
    }

    private void log(String str) {
        LogSink sink = this.logger;
        if (sink != null) {
            sink.log(str);
        }
    }

    private void logConfigState() {
        Map<String, String> allValues = getAllValues();
        Set keySet = getConfigValues().keySet();
        StringBuilder sb = new StringBuilder("{");
        StringBuilder sb2 = new StringBuilder("{");
        // Splits all keys into those registered through getFeature and the rest; registered {a}
        // with a=1[R] and b=x[D] logs {a=1[R]}, others - {b=x[D]}, in HashMap order.
        for (String str : allValues.keySet()) {
            if (keySet.contains(str)) {
                // A length above 1 means an entry already follows the opening brace, so a
                // separator is needed.
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(str);
                sb.append("=");
                sb.append(allValues.get(str));
            } else {
                if (sb2.length() > 1) {
                    sb2.append(", ");
                }
                sb2.append(str);
                sb2.append("=");
                sb2.append(allValues.get(str));
            }
        }
        sb.append("}");
        sb2.append("}");
        log("RemoteConfig with values - " + sb + ", others - " + sb2);
        FirebaseRemoteConfigInfo info = this.remoteConfig.getInfo();
        log("RemoteConfig last status = " + statusName(info) + ", success fetchTime = " + formatFetchTime(info));
    }

    public <FEATURE> FeatureHandle<FEATURE> getFeature(FeatureConfig<FEATURE> featureConfig) {
        // Each call overwrites the stored default, so a repeated key keeps the last default given.
        this.configValues.put(featureConfig.key, featureConfig.defaultValue);
        // The lambda reads through the adapter each time it is invoked, not once here.
        return new FeatureHandle<>(() -> (FEATURE) fetchValue(featureConfig));
    }

    public <FEATURE, CONFIG> FeatureHandle<FEATURE> getFeatureWithTransform(FeatureConfig<CONFIG> featureConfig, Transformer<FEATURE, CONFIG> transformer) {
        this.configValues.put(featureConfig.key, featureConfig.defaultValue);
        return new FeatureHandle<>(() -> (FEATURE) fetchValueWithTransform(featureConfig, transformer));
    }

    public void fetch() {
        if (!this.fetchComplete) {
            log("RemoteConfig fetch requested...");
            this.remoteConfig.fetch().addOnCompleteListener(task -> onFetchResult(task));
        }
    }

    public Map<String, Object> getStatus() {
        FirebaseRemoteConfigInfo info = this.remoteConfig.getInfo();
        HashMap hashMap = new HashMap();
        hashMap.put("status", statusName(info));
        hashMap.put("fetchTime", formatFetchTime(info));
        return hashMap;
    }

    public Map<String, String> getAllValues() {
        HashMap hashMap = new HashMap();
        for (String str : this.remoteConfig.getKeysByPrefix(null)) {
            FirebaseRemoteConfigValue value = this.remoteConfig.getValue(str);
            // Each value carries its source tag, e.g. a remote true becomes true[R].
            hashMap.put(str, value.asString() + "[" + sourceName(value) + "]");
        }
        return hashMap;
    }

    public void initialize() {
        // Runs as one chain: interval settings, then onConfigActivated applying defaults, then
        // onDefaultsApplied notifying listeners.
        this.remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(this.developerMode ? DEVELOPER_FETCH_INTERVAL_SECONDS : DEFAULT_FETCH_INTERVAL_SECONDS).build()).continueWithTask(task -> onConfigActivated(task)).addOnCompleteListener(task -> onDefaultsApplied(task));
        // Runs alongside the chain above; the installation ID goes into instanceIdToken whenever
        // it completes.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> onInstanceIdToken(task));
    }
}
