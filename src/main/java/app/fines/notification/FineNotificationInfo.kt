/*
 * Holds one fine notification's fields; only fineId, daysToExpire and pushSystemId are non-null.
 */
package app.fines.notification

data class FineNotificationInfo(val notificationTitle: String?, val notificationMessage: String?, val fineId: String, val carNumber: String?, val sorNumber: String?, val driverLicenseNumber: String?, val daysToExpire: String, val pushSystemId: String)
