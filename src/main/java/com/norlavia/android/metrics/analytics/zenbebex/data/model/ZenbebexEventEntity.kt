/*
 * Holds one analytics event record with timing, time zone, category, action, label, section and
 * free-text fields. The fields are exposed as plain JVM fields, and @Keep stops shrinkers from
 * removing the class.
 */
package com.norlavia.android.metrics.analytics.zenbebex.data.model

import androidx.annotation.Keep

@Keep
class ZenbebexEventEntity(
        @JvmField var timeOfEvent: Long,
        @JvmField var timeZone: Int,
        @JvmField var timeOffset: Long?,
        @JvmField var category: String?,
        @JvmField var action: String?,
        @JvmField var label: String?,
        extra: String?,
        @JvmField var section: String?,
        @JvmField var log: String?,
        @JvmField val appVersionName: String
) {
    /**
     * Starts at 0 and is set apart from the constructor.
     */
    @JvmField
    var eventId: Long = 0

    @JvmField
    var extra: String? = extra

    /**
     * String fields are wrapped in single quotes, so a null prints as 'null'; appVersionName comes
     * before extra and log, unlike the constructor order.
     */
    override fun toString(): String {
        return "ZenbebexEventEntity{" +
                "eventId=" + eventId +
                ", timeOfEvent=" + timeOfEvent +
                ", timeZone=" + timeZone +
                ", timeOffset=" + timeOffset +
                ", category='" + category + '\''.toString() +
                ", action='" + action + '\''.toString() +
                ", label='" + label + '\''.toString() +
                ", section='" + section + '\''.toString() +
                ", appVersionName='" + appVersionName + '\''.toString() +
                ", extra='" + extra + '\''.toString() +
                ", log='" + log + '\''.toString() +
                '}'.toString()
    }
}
