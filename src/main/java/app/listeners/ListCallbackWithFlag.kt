/*
 * Single-method callback that receives a ZenbebexEvent list together with a hasUnreadEvents flag.
 */
package app.listeners

import app.zenbebex.ZenbebexEvent

fun interface ListCallbackWithFlag {
    fun notifyItems(list: List<ZenbebexEvent>, hasUnreadEvents: Boolean)
}
