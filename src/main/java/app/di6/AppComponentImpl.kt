/*
 * Builds the app-wide dependency graph eagerly: each property is created once, when the component
 * is constructed, and then shared by all callers. Each state holder is its own ValueStateImpl. The
 * four loggers only forward lines to Android's debug log. createScreen is the only member that
 * makes a new object on each call.
 */
package app.di6

import android.app.Application
import com.norlavia.android.alrevio.AlrevioActivity
import debug.DebugConsole
import deviceid.DeviceIdManager
import integration.NpsChecker
import integration.OutRoute
import integration.PushClientProvider
import integration.RateAppShower
import app.debug.DebugSettingsRepository
import state.ValueState
import state.ValueStateImpl
import z6.AbtManagerLogger
import logging.AnalyticsLogger
import android.util.Log
import app.notification3.AlrevioNotificationManager

class AppComponentImpl(
  application: Application,
  pushClientProvider: PushClientProvider,
  npsChecker: NpsChecker,
  outRoute: OutRoute,
  deviceIdManager: DeviceIdManager,
  ringProvider: () -> String,
  private val finesListLicenseCardResetCallback: () -> Unit,
  private val rateAppShower: RateAppShower,
  private val rateAppResetCallback: () -> Unit,
  alrevioNotificationManagerProvider: () -> AlrevioNotificationManager,
  private val appInstallerProvider: () -> String?,
  private val installRefererProvider: () -> String?
) : AppComponent {

  /**
   * The inherited debugRepository getter also returns this field, so both names reach the same
   * instance.
   */
  override val notificationManager: DebugSettingsRepository = DebugSettingsRepository(application)

  override val documentState: ValueState = ValueStateImpl()

  override val fineSearchState: ValueState = ValueStateImpl()

  override val koapState: ValueState = ValueStateImpl()

  override val paymentState: ValueState = ValueStateImpl()

  /**
   * Each logger uses its own fixed tag, so filtering logcat by tag separates A/B-test, analytics,
   * Firebase and Zenbebex lines.
   */
  override val abtManagerLogger: AbtManagerLogger = AbtManagerLogger { Log.d("Abt", it) }

  override val analyticsLogger: AnalyticsLogger = AnalyticsLogger { Log.d("Analytics", it) }

  override val firebaseAnalyticsLogger: AnalyticsLogger = AnalyticsLogger { Log.d("FirebaseAnalytics", it) }

  override val zenbebexAnalyticsLogger: AnalyticsLogger = AnalyticsLogger { Log.d("Zenbebex", it) }

  /**
   * Each call creates a new console, bound to the given activity and to the single settings
   * repository held above.
   */
  override fun createScreen(alrevioActivity: AlrevioActivity): DebugConsole = DebugConsoleImpl(
    alrevioActivity, notificationManager
  )
}
