/*
 * Robolectric tests drive the rate-app prompt through a RateAppModule built on a host activity.
 * The module's lambdas record what they are called with in `events`, so each test can check which
 * callbacks ran and in what order. Tests show the prompt through the controller and idle the main
 * looper so posted work runs. They then click dialog views by id and inspect the showing dialog,
 * the started intents and the module's rate preferences. Any answer, whether rating, asking for
 * the feedback form or cancelling, turns `shouldShowRateApp` off, and `RateAppInitializer` can
 * turn it on again.
 */
package app.rateapp

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import app.analytics.AnalyticsContainer
import app.rating.RateAppInitializer
import appstore.RuStoreRoute
import com.norlavia.android.alrevio.AlrevioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RateAppPromptTest {

    class HostActivity : AlrevioActivity()

    /**
     * JUnit creates a new test-class instance for each test method, so each test gets a fresh
     * activity, event list, module and controller.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    /**
     * The lambda after the market fails the test with an AssertionError if it is ever called. The
     * fourth argument is `{ false }` here, while the third test passes `{ true }`.
     */
    private val module = RateAppModule(activity, { events += "feedback form" }, { events += "nps reset" }, { false },
        RuStoreRoute(), AppMarket.RUSTORE, { throw AssertionError(it) }, AnalyticsContainer())
    private val controller = module.createRateAppController(activity, R.string.rate_app_source_payment)

    /**
     * This returns the latest dialog only while it is showing, so null means the dialog was
     * dismissed, cancelled or never shown.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun click(id: Int) {
        // The `!!` makes a click fail with a NullPointerException when no dialog is showing.
        // Idling afterwards lets any work the click handler posted finish before the next
        // assertion.
        dialog()!!.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the prompt shows until answered, "rate" leads to the store page, and a new version asks again`() {
        controller.showRateApp()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog() != null)
        // Showing the prompt calls the "nps reset" lambda exactly once and never calls the
        // feedback lambda.
        assertEquals(listOf("nps reset"), events)

        click(R.id.rate_app_yes)
        // Choosing "yes" switches the dialog to its store step instead of closing it.
        assertEquals(View.VISIBLE, dialog()!!.findViewById<View>(R.id.rate_app_step_store).visibility)
        click(R.id.rate_app_store)
        // `nextStartedActivity` removes the intent it returns, so each started activity can be
        // read only once.
        val store: Intent = shadowOf(activity).nextStartedActivity
        // With the RuStore route, the store link is the RuStore app page built from the package
        // name.
        assertEquals("https://apps.rustore.ru/app/${activity.packageName}", store.dataString)
        assertNull(dialog())

        controller.showRateApp()
        // The looper is not idled here, so this checks that the controller shows nothing right
        // away once the prompt has been answered.
        assertNull("answered: not shown again", dialog())
        assertFalse(module.getRatePrefs().shouldShowRateApp())

        // Running the initializer with the module's rate prefs, version prefs and Google
        // repository makes the prompt eligible again.
        RateAppInitializer(module.getRatePrefs(), module.getAppVersionPrefs(), module.getGoogleRateAppRepository()).initialize()
        assertTrue("version 137 asks again", module.getRatePrefs().shouldShowRateApp())
    }

    @Test
    fun `"not really" offers the feedback form, cancelling stops the prompt too`() {
        controller.showRateApp()
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.rate_app_no)
        click(R.id.rate_app_write)
        // The feedback lambda runs after the reset that happened when the prompt was shown.
        assertEquals(listOf("nps reset", "feedback form"), events)
        assertFalse(module.getRatePrefs().shouldShowRateApp())

        // Clearing the "rate_app" preferences file removes the stored answer, so the prompt can
        // show again for the cancel case.
        activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE).edit().clear().commit()
        controller.showRateApp()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the dialog, as the back key would, also counts as an answer.
        dialog()!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(module.getRatePrefs().shouldShowRateApp())
    }

    @Test
    fun `with Play services and no review info yet the Play review waits, a Huawei install gets the dialog`() {
        // Each call builds a new module whose reset lambda records the market, so `events` shows
        // which markets actually displayed the prompt.
        fun prompt(market: AppMarket) = RateAppModule(activity, { }, { events += "nps reset $market" }, { true },
            RuStoreRoute(), market, { throw AssertionError(it) }, AnalyticsContainer())
            .createRateAppController(activity, R.string.rate_app_source_fine_detail).showRateApp()

        prompt(AppMarket.GOOGLE)
        shadowOf(Looper.getMainLooper()).idle()
        // For GOOGLE with `{ true }`, no dialog is shown and the reset lambda is not called.
        assertNull(dialog())
        prompt(AppMarket.HUAWEI)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog() != null)
        // Only the HUAWEI module recorded a reset, which confirms the GOOGLE path never reached
        // the dialog.
        assertEquals(listOf("nps reset HUAWEI"), events)
    }
}
