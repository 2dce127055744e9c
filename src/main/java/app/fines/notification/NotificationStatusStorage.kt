/*
 * Persists three notification values in the private "notification_status_storage"
 * SharedPreferences: an adding-notification counter, a last subscription time and a new-fines
 * value. Each value has a setter and getter pair under its own key.
 */
package app.fines.notification

import android.content.Context
import android.content.SharedPreferences

class NotificationStatusStorage(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("notification_status_storage", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk asynchronously, but getters see the new value at once.
     */
    fun setDocumentAddingNotificationCounter(counter: Int) {
        sharedPreferences.edit().putInt(
            "document_adding_notification_counter_key",
            counter
        ).apply()
    }

    fun getDocumentAddingNotificationCounter(): Int {
        // Returns 0 when the counter was never set.
        return sharedPreferences.getInt("document_adding_notification_counter_key", 0)
    }

    fun setLastSubscriptionTime(time: Long) {
        sharedPreferences.edit().putLong("last_subscription_time_key", time).apply()
    }

    fun getLastSubscriptionTime(): Long {
        // Returns 0L when no subscription time was stored.
        return sharedPreferences.getLong("last_subscription_time_key", 0L)
    }

    fun setNewFinesCount(newCount: Int) {
        sharedPreferences.edit().putInt("new_fines_key", newCount).apply()
    }

    fun getNewFinesCount(): Int {
        return sharedPreferences.getInt("new_fines_key", 0)
    }

    // Both stored values 1 and 2 count as having new fines
    fun hasNewFines(): Boolean {
        // An unset value, which defaults to 0, or a value of 3 or more returns false. The stored
        // value is read up to twice.
        return getNewFinesCount() == 1 || getNewFinesCount() == 2
    }
}
