/*
 * Checks under Robolectric that feature flags keep their defaults until remote values are fetched,
 * and that the fetched values replace them.
 */
package abt

import android.app.Application
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import deviceid.DeviceIdManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbtFeaturesTest {

    /**
     * Clears the remote values so that later tests start from defaults.
     */
    @After
    fun clear() {
        System.clearProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY)
    }

    @Test
    fun flagsReadDefaultsUntilRemoteValuesAreFetchedAndActivated() {
        System.setProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY, "NpsEnabled=false,LoadDetailRateApp=on")
        // The empty lambda and the fixed device id keep the setup free of real dependencies.
        val features = AbtFeatures({ }, DeviceIdManager { "device" })
        // Runs the work posted to the main looper, as the fetch is also drained below.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(features.npsEnabled.value)
        assertFalse(features.loadDetailRateAppParameter.value)

        features.featureManager.fetch()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(features.npsEnabled.value)
        assertTrue(features.loadDetailRateAppParameter.value)
        // payMultiple is absent from the remote values, so it still reads true after the fetch.
        assertTrue(features.payMultiple.value)
        assertTrue(features.featureManager.status["status"] == "SUCCESS")
    }
}
