/*
 * Single-method callback that receives a list of ZenbebexEvent items.
 */
package app.listeners

import app.zenbebex.ZenbebexEvent

fun interface ListCallback {
    fun onItems(list: List<ZenbebexEvent>)
}
