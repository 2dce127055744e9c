/*
 * Builds Firebase analytics events from a category string resource id and an action, looking up
 * the category text through the context and adding a label only when one is given.
 */
package analytics.events

import analytics3.FirebaseEvent
import android.content.Context

internal class CategoryEventFactory(private val context: Context) :
    EventFactory<FirebaseEvent> {

    private fun buildEvent(
        category: String,
        action: String,
        label: String?,
        interval: Long?
    ): FirebaseEvent {
        val builder = FirebaseEvent.Builder()
            .withCategoryAction(category, action)
        // A null label or interval leaves that builder field unset; both public overloads pass a
        // null interval.
        if (label != null) {
            builder.withLabel(label)
        }
        if (interval != null) {
            builder.withInterval(interval)
        }
        return builder.build()
    }

    /**
     * getString throws if the id is not a string resource.
     */
    override fun event(categoryId: Int, action: String): FirebaseEvent =
        buildEvent(
            category = context.getString(categoryId),
            action = action,
            label = null,
            interval = null
        )

    override fun event(
        categoryId: Int,
        action: String,
        label: String?
    ): FirebaseEvent =
        buildEvent(
            category = context.getString(categoryId),
            action = action,
            label = label,
            interval = null
        )
}
