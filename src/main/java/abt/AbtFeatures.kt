/*
 * Registers remote-config feature flags with defaults, then initialises the manager after all are
 * registered.
 */
package abt

import app.remoteconfig.RemoteConfigManager
import m9.BooleanDefinition
import m9.StringDefinition
import pb.Injectable
import deviceid.DeviceIdManager
import z6.AbtManagerLogger

class AbtFeatures(
    abtManagerLogger: AbtManagerLogger,
    deviceIdManager: DeviceIdManager,
) : Injectable {

    /**
     * Must stay above the initialisers that read it; while false, keys are unsuffixed and no
     * AbtLogger is created.
     */
    private var testMode = false

    val featureManager = RemoteConfigManager(testMode, if(testMode) AbtLogger(abtManagerLogger) else null)

    val npsEnabled = featureManager.getFeature(
        BooleanDefinition(
            withTestSuffix("NpsEnabled"), true
        )
    )

    val payMultiple = featureManager.getFeature(
        BooleanDefinition(
            withTestSuffix("PayMultiple"), true
        )
    )

    val loadDetailRateAppParameter = featureManager.getFeatureWithTransform(
        StringDefinition(
            withTestSuffix("LoadDetailRateApp"), "off"
        )
    ) { it.isOn() }

    init {
        // Initialiser order puts this after all three getFeature calls.
        featureManager.initialize()
    }

    private fun withTestSuffix(name: String): String {
        return if(testMode) "${name}Test" else name
    }

    /**
     * Case-sensitive: "on" gives true; "ON" or the default "off" give false.
     */
    private fun String.isOn() = this == "on"

}
