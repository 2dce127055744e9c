/*
 * Maps an event model to a storage entity: it resolves each text field from a literal or a string
 * resource, caps extra values at 255 characters before Gson serializes them to JSON, and stamps
 * the app version name.
 */
package analytics.model

import android.content.res.Resources
import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity
import com.google.gson.Gson

class ZenbebexEventMapper(
    private val gson: Gson,
    private val resources: Resources,
    private val appVersionName: String
) {

    private fun resolveString(string: String?, stringRes: Int?): String? {
        // The literal wins when both are set; if both are null, the result is null.
        return string ?: stringRes?.let { resources.getString(it) }
    }

    /**
     * Shortens values in place on the given map, so a 300-character value keeps its first 255;
     * shorter values and all keys stay as they are.
     */
    private fun truncateValues(map: MutableMap<String, String>?): MutableMap<String, String>? {
        if (map == null) return null
        val max = 255
        return map.keys.fold(map) { acc, key ->
            val value = map.get(key)
            if (value != null && value.length > max) {
                acc[key] = value.substring(0, max)
            }
            acc
        }
    }

    fun toEntity(event: EventModel): ZenbebexEventEntity = ZenbebexEventEntity(
        timeOfEvent = event.timeOfEvent,
        timeZone = event.timeZone,
        timeOffset = event.timeOffset,
        category = resolveString(string = event.category, stringRes = event.categoryId),
        action = resolveString(string = event.action, stringRes = event.actionId),
        label = resolveString(string = event.label, stringRes = event.labelId),
        extra = gson.toJson(truncateValues(event.extra)),
        section = resolveString(string = event.section, stringRes = event.sectionId),
        log = event.log,
        appVersionName = appVersionName
    )

    private companion object
}
