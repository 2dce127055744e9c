package app.discountalarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.fines.notification.FineNotificationInfo

/**
 * Sets the alarm that shows an expiring-discount notification: the push's data go to
 * ExpiredDiscountFineNotificationReceiver as extras and it fires at once, so the notification is
 * built in the receiver's own broadcast. The receiver is switched off while fine notifications are off.
 */
class DiscountAlarmScheduler(private val context: Context) {

    fun scheduleExpiredDiscountNotification(info: FineNotificationInfo) {
        val intent = Intent().setClassName(context, RECEIVER)
            .putExtra("fine_id", info.fineId)
            .putExtra("notification_title", info.notificationTitle)
            .putExtra("notification_message", info.notificationMessage)
            .putExtra("extra_car_number", info.carNumber)
            .putExtra("extra_sor_number", info.sorNumber)
            .putExtra("extra_driver_license_number", info.driverLicenseNumber)
            .putExtra("days_to_expire", info.daysToExpire)
            .putExtra("push_system_id", info.pushSystemId)
        // One alarm per fine: a later push about the same fine replaces the pending one.
        val pendingIntent = PendingIntent.getBroadcast(
            context, info.fineId.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent)
    }

    fun setReceiverEnabled(enabled: Boolean) {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, RECEIVER),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private companion object {
        const val RECEIVER = "ru.mibevia.fines.notifications.alarm.receiver.ExpiredDiscountFineNotificationReceiver"
    }
}
