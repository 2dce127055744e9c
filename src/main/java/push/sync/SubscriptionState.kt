package push.sync

import com.norlavia.android.pushclient.PushSubscription

/**
 * Whether push is enabled, together with the current set of subscriptions.
 */
interface SubscriptionState {
    val isEnabled: Boolean
    val subscriptions: Set<PushSubscription>
}
