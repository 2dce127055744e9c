package app.configsource;

/** Reads a config value by key; RemoteConfigAdapter passes the key to remote config unchanged. */
public interface ConfigSource {
    Boolean getBoolean(String key);

    String getString(String key);
}
