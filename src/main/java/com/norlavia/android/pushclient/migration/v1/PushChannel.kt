/*
 * Mutable record of a push channel's subscription flag and notification channel ids, identified by
 * channelName.
 */
package com.norlavia.android.pushclient.migration.v1

import androidx.annotation.Keep

@Keep
internal class PushChannel(
    val channelName: String,
    var isSubscribed: Boolean,
    var notificationChannelsIds: Set<String>
) {

    /**
     * Equal only when the name, subscription flag and id set all match.
     */
    override fun equals(that: Any?): Boolean {
        if (this === that) return true
        if (that == null || javaClass != that.javaClass) return false
        val that = that as PushChannel
        return isSubscribed == that.isSubscribed
                && notificationChannelsIds == that.notificationChannelsIds
                && channelName == that.channelName
    }

    /**
     * Uses only the immutable channelName, so changing isSubscribed or the ids later leaves the
     * hash unchanged.
     */
    override fun hashCode(): Int {
        return channelName.hashCode()
    }

}
