/*
 * Pairs a push channel name with the set of notification channel ids it feeds. Each secondary
 * constructor turns its input into a Set<String> and delegates until it reaches the constructor
 * that alone assigns both fields. That input can be one ChannelNotifier, several, a collection of
 * them, or raw id strings.
 */
package com.norlavia.android.pushclient

import androidx.annotation.Keep

import app.notification3.ChannelNotifier

@Keep
class PushSubscription {

    val channelName: String
    val notificationChannelsIds: Set<String>

    /**
     * @param channelName Канал пушей.
     * @param channel     Канал нотификации.
     */
    constructor(
            channelName: String,
            channel: ChannelNotifier) : this(
            channelName,
            setOf(channel))

    /**
     * toSet drops repeated notifiers before they are mapped to ids.
     */
    constructor(
            channelName: String,
            vararg channels: ChannelNotifier) : this(
            channelName,
            channels.toSet())

    /**
     * @param channelName Канал пушей.
     * @param channelIds  Каналы нотификации.
     */
    constructor(
            channelName: String,
            vararg channelIds: String) : this(
            channelName,
            channelIds.toSet())


    /**
     * Only each notifier's channelId is kept, so notifiers sharing an id collapse into one entry.
     */
    constructor(
            channelName: String,
            channels: Collection<ChannelNotifier>) : this(
            channelName,
            channels.map { it.channelId }.toSet())

    /**
     * JvmOverloads also gives Java callers a one-argument form that uses an empty id set.
     */
    @JvmOverloads
    constructor(
            channelName: String,
            notificationChannelsIds: Set<String> = emptySet()) {
        this.channelName = channelName
        this.notificationChannelsIds = notificationChannelsIds
    }

    /**
     * Equal only when both the name and the id set match; set comparison ignores order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PushSubscription

        if (channelName != other.channelName) return false
        if (notificationChannelsIds != other.notificationChannelsIds) return false

        return true
    }

    /**
     * Hashes only channelName, which agrees with equals because equal objects share a name;
     * subscriptions that differ only in ids share a hash.
     */
    override fun hashCode(): Int {
        return channelName.hashCode()
    }
}
