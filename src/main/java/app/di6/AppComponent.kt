package app.di6

import com.norlavia.android.alrevio.AlrevioActivity
import debug.DebugConsole
import coordinator.Coordinator
import app.debug.DebugSettingsRepository
import state.ValueState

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

  fun createScreen(alrevioActivity: AlrevioActivity): DebugConsole
}
