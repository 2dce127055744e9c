/*
 * Exposes a FirebaseRemoteConfig as a ConfigSource by forwarding each key lookup to the Firebase
 * instance.
 */
package app.remoteconfig;

import app.configsource.ConfigSource;

public class RemoteConfigAdapter implements ConfigSource {
    private final com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    public RemoteConfigAdapter(com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override // ConfigSource
    public Boolean getBoolean(String key) {
        // Firebase returns a primitive boolean that is boxed here, so the result is never null.
        return this.remoteConfig.getBoolean(key);
    }

    @Override // ConfigSource
    public String getString(String str) {
        return this.remoteConfig.getString(str);
    }
}
