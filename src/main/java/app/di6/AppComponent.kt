package app.di6

import com.norlavia.android.alrevio.AlrevioActivity
import debug.DebugConsole
import coordinator.Coordinator
import app.debug.DebugSettingsRepository
import state.ValueState
import z6.AbtManagerLogger
import logging.AnalyticsLogger

/**
 * Each area has its own ValueState; AppComponentImpl creates four separate instances, one per
 * property.
 */
interface AppComponent : Coordinator {
  val notificationManager: DebugSettingsRepository

  val documentState: ValueState

  val fineSearchState: ValueState

  val koapState: ValueState

  val paymentState: ValueState

  /** Where the A/B-test manager writes its log lines while it runs in test mode. */
  val abtManagerLogger: AbtManagerLogger

  /** The debug settings, as the analytics scope names them. */
  val debugRepository: DebugSettingsRepository get() = notificationManager

  val analyticsLogger: AnalyticsLogger

  val firebaseAnalyticsLogger: AnalyticsLogger

  val zenbebexAnalyticsLogger: AnalyticsLogger

  fun createScreen(alrevioActivity: AlrevioActivity): DebugConsole
}
