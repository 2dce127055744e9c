/*
 * Turns each CommonEvent into two events and posts both back into the AnalyticsContainer. One is a
 * ZenbebexEvent built from the raw fields. The other is a FirebaseEvent whose category, action and
 * label are resolved to text through the Context.
 */
package analytics4

import android.content.Context
import analytics3.FirebaseEvent
import app.analytics.AnalyticsContainer
import app.analytics.ItemCallback
import app.zenbebex.ZenbebexEvent

class CommonEventHandler(private val analyticsContainer: AnalyticsContainer,
                         private val context: Context) : ItemCallback<CommonEvent> {

    private fun buildAnalyticsEvent(event: CommonEvent): ZenbebexEvent {
        val builder = ZenbebexEvent.Builder()
                .setSectionRes(event.sectionRes)
                .setSection(event.section)
                .setCategoryRes(event.categoryRes)
                .setCategory(event.category)
                .setAction(event.action)
                .setActionRes(event.actionRes)
                .setLabel(event.label)
                .setLabelRes(event.labelRes)
                .putAllExtras(event.extras)
        if (event.interval != null)
            builder.putInterval(event.interval)
        return builder.build()
    }

    private fun buildLogEvent(event: CommonEvent): FirebaseEvent {
        // A string takes precedence over its resource id. The !! relies on CommonEvent's init,
        // which guarantees one of the pair is non-null; for example, a null category with
        // categoryRes set resolves through getString.
        val category = event.category ?: context.getString(event.categoryRes!!)
        val action = event.action ?: context.getString(event.actionRes!!)

        val builder = FirebaseEvent.Builder()
                .withCategoryAction(category, action)

        if (event.label != null) builder.withLabel(event.label)

        // When both label and labelRes are set, withLabel is called twice, with the resource text
        // applied second.
        if (event.labelRes != null) builder.withLabel(context.getString(event.labelRes))

        event.extras.forEach {
            builder.withParam(it.key, it.value)
        }

        if (event.interval != null) builder.withInterval(event.interval)

        return builder.build()
    }

    override fun onItem(event: CommonEvent) {
        val zenbebexEvent = buildAnalyticsEvent(event)
        val firebaseEvent = buildLogEvent(event)

        // Both events are built before either is posted, so a getString failure posts neither; the
        // ZenbebexEvent goes first.
        analyticsContainer.onItem(zenbebexEvent)
        analyticsContainer.onItem(firebaseEvent)
    }

}
