/*
 * Creates common events that keep the category as its resource id, with no string lookup, and an
 * optional label.
 */
package analytics.events

import analytics4.CommonEvent

class SimpleEventFactory() : EventFactory<CommonEvent> {

    override fun event(categoryId: Int, action: String): CommonEvent =
        CommonEvent(categoryRes = categoryId, action = action)

    override fun event(categoryId: Int, action: String, label: String?): CommonEvent =
        CommonEvent(categoryRes = categoryId, action = action, label = label)
}
