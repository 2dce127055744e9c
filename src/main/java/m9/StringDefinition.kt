package m9

import app.configsource.ConfigSource
import app.featureconfig.FeatureConfig

/** A text feature parameter read from remote config. */
class StringDefinition(key: String, defaultValue: String) : FeatureConfig<String>(key, defaultValue) {
    override fun read(source: ConfigSource): String = source.getString(key)
}
