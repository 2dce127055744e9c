/*
 * Registers notification channels with the system and keeps one ChannelNotifier per channel id in
 * a concurrent map. getChannel and forChannel therefore return the same notifier, with its
 * listeners, that createChannel made. Before posting, a notifier checks the app-wide switch, the
 * channel's own flag and, from Android O on, the system channel's importance. It reports Shown or
 * Disabled through a callback. Click and delete listeners are kept per tag inside each notifier,
 * and createItemChannel registers both for one model controller.
 */
package app.notification3

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.activity.ActivityStarter
import com.norlavia.android.alrevio.notification.NotificationModel
import notification.action.ActionHolder
import notification.action.NotificationClick
import notification.action.NotificationDelete
import java.util.concurrent.ConcurrentHashMap

/**
 * Creates the app's notification channels on the system and keeps one notifier per channel id, so
 * action intents find their channel's listeners again.
 */
class AlrevioNotificationManager(private val context: Context) {

    private val manager = NotificationManagerCompat.from(context)
    private val channels = ConcurrentHashMap<String, ChannelNotifier>()

    /** Creates (or updates) the system channel and returns its notifier. */
    fun createChannel(channel: DefaultNotificationChannel): ChannelNotifier {
        // System channels exist only from API 26; below that, only the in-memory notifier is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val systemChannel = NotificationChannel(channel.id, channel.name, NotificationManager.IMPORTANCE_DEFAULT)
            systemChannel.description = channel.description
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(systemChannel)
        }
        // A known id keeps its first notifier, so a later call with another channel object of that
        // id still uses the first object's flags.
        return channels.getOrPut(channel.id) { Channel(channel) }
    }

    /** The notifier of [channel], creating the channel on first use. */
    fun forChannel(channel: DefaultNotificationChannel): ChannelNotifier =
        channels[channel.id] ?: createChannel(channel)

    /**
     * Null until createChannel or forChannel has registered that id on this manager.
     */
    fun getChannel(channelId: String): ChannelNotifier? = channels[channelId]

    fun areNotificationsEnabled(): Boolean = manager.areNotificationsEnabled()

    private inner class Channel(private val channel: DefaultNotificationChannel) : ChannelNotifier {
        // Adding a listener under a tag already in use replaces the earlier one.
        private val clickListeners = ConcurrentHashMap<String, NotificationClick>()
        private val deleteListeners = ConcurrentHashMap<String, NotificationDelete>()

        override val channelId: String get() = channel.id

        override fun isEnabled(): Boolean {
            if (!manager.areNotificationsEnabled() || !channel.channelEnabled()) return false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
            // A system channel that does not exist yet counts as enabled; only IMPORTANCE_NONE
            // blocks.
            val systemChannel = manager.getNotificationChannel(channel.id)
            return systemChannel == null || systemChannel.importance != NotificationManager.IMPORTANCE_NONE
        }

        override fun showNotification(
            builderProvider: (NotificationBuilder) -> Notification,
            id: Int,
            resultHandler: (ChannelNotifier.Result) -> Unit,
        ) {
            // When disabled, builderProvider is never called, so no notification is built.
            if (!isEnabled()) {
                resultHandler(ChannelNotifier.Result.Disabled)
                return
            }
            val notification = builderProvider(NotificationBuilder(context, channel.id, id))
            try {
                // Posting under an id already shown replaces that notification.
                manager.notify(id, notification)
            } catch (e: SecurityException) {
                // POST_NOTIFICATIONS revoked between the check and the post.
                resultHandler(ChannelNotifier.Result.Disabled)
                return
            }
            // resultHandler runs at most once per call; exceptions other than SecurityException
            // propagate without calling it.
            resultHandler(ChannelNotifier.Result.Shown)
        }

        override fun addClickListener(listener: NotificationClick, listenerTag: String): ActionHolder<NotificationClick> {
            clickListeners[listenerTag] = listener
            // Channel id and tag are the two keys that lead back to this listener through
            // getChannel and getClickListener.
            return ActionHolder(channel.id, listenerTag)
        }

        override fun addDeleteListener(listener: NotificationDelete, listenerTag: String): ActionHolder<NotificationDelete> {
            deleteListeners[listenerTag] = listener
            return ActionHolder(channel.id, listenerTag)
        }

        override fun getClickListener(tag: String): NotificationClick? = clickListeners[tag]

        override fun getDeleteListener(tag: String): NotificationDelete? = deleteListeners[tag]

        @Suppress("UNCHECKED_CAST")
        override fun <M : NotificationModel> createItemChannel(controller: NotificationModelController<M>, tag: String): NotificationModelController<M> {
            val itemTag = tag
            addClickListener(object : NotificationClick() {
                // The overload without a model does nothing, so only events carrying a model reach
                // the controller, with the model cast unchecked to M.
                override fun onClick(componentRouter: ActivityStarter, notificationId: Int, clickTimestamp: Long) {}
                override fun onClick(componentRouter: ActivityStarter, notificationId: Int, model: NotificationModel, clickTimestamp: Long) =
                    controller.onItemClick(componentRouter, notificationId, model as M, clickTimestamp)
            }, tag)
            addDeleteListener(object : NotificationDelete() {
                override fun onDelete(notificationId: Int, deleteTimestamp: Long) {}
                override fun onDelete(notificationId: Int, model: NotificationModel, deleteTimestamp: Long) =
                    controller.onItemDismiss(notificationId, model as M, deleteTimestamp)
            }, tag)
            // The wrapper reports the given tag rather than the controller's own and forwards both
            // callbacks unchanged.
            return object : NotificationModelController<M>() {
                override val tag: String = itemTag
                override fun onItemClick(componentRouter: ActivityStarter, position: Int, model: M, id: Long) =
                    controller.onItemClick(componentRouter, position, model, id)
                override fun onItemDismiss(position: Int, model: M, id: Long) = controller.onItemDismiss(position, model, id)
            }
        }
    }
}
