package m9

import app.configsource.ConfigSource
import app.featureconfig.FeatureConfig

/** A boolean feature flag read from remote config. */
class BooleanDefinition(key: String, defaultValue: Boolean) : FeatureConfig<Boolean>(key, defaultValue) {
    override fun read(source: ConfigSource): Boolean = source.getBoolean(key)
}
