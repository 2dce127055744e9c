package app.carinfo

import android.content.Context
import app.fines.notification.FinesSubscriptionManager
import app.migration.Migration
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import app.background.BackgroundExecutor
import app.background.TaskRunner
import selridex.CacheUpdateTask
import ru.mibevia.fines.db.AppDatabase

class CarInfoMigration(
  private val context: Context,
  private val database: AppDatabase,
  private val subscriptionRepository: FinesSubscriptionManager,
  private val pushSyncInteractor: PushSyncInteractor,
  private val pushSyncStorage: PushRegistrationReader,
  private val backgroundExecutor: BackgroundExecutor
) : Migration {
  /**
   * Copies the saved car number and sor from shared preferences into the vehicle_info table. Nothing
   * is written if either value is missing.
   */
  override fun migrate() {
    val storage = context.getSharedPreferences("car_info_storage", Context.MODE_PRIVATE)
    val carNum = storage.getString("car_number_key", null) ?: return
    val sor = storage.getString("car_sor_key", null) ?: return

    // The third column is always written as true; the fourth is the insertion time.
    database.openHelper.writableDatabase.execSQL(
        "INSERT INTO vehicle_info VALUES(?, ?, true, ?)",
        arrayOf(carNum, sor, System.currentTimeMillis())
    )

    // A cache update runs only for subscribed users, on the background executor.
    if (subscriptionRepository.isSubscribed()) {
      val updateTask = CacheUpdateTask(
          subscriptionRepository,
          true,
          pushSyncInteractor,
          pushSyncStorage
      )
      TaskRunner(backgroundExecutor).run(updateTask, CacheUpdateTask::class.java)
    }
  }
}
