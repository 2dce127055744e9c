package push.sync

import com.norlavia.android.pushclient.PushSubscription

/**
 * Whether the push server's dev project is used (the debug switch DevPushSettings), together with
 * the current set of subscriptions.
 */
interface SubscriptionState {
    val isEnabled: Boolean
    val subscriptions: Set<PushSubscription>
}
