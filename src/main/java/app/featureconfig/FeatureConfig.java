package app.featureconfig;

import app.configsource.ConfigSource;

/** A feature's remote-config key with its default; read() takes its value from a ConfigSource. */
public abstract class FeatureConfig<T> {
    public final String key;
    public final T defaultValue;

    protected FeatureConfig(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public abstract T read(ConfigSource source);
}
