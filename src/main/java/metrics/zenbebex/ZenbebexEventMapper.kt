/*
 * Converts events into network models in two ways: buildModel works from a raw event when it is
 * sent, and toNetworkModels works from stored entities. A raw event's fields prefer the literal
 * string and fall back to the string resource. Its offset is taken from OffsetStorage as it is.
 * Stored entities bring their own offset, converted from milliseconds, and their extras as JSON.
 * Both paths hand the built models to DetailTruncator.
 */
package metrics.zenbebex

import analytics.OffsetStorage
import android.content.res.Resources
import androidx.annotation.StringRes
import app.zenbebex.ZenbebexEvent
import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity
import com.norlavia.android.metrics.analytics.zenbebex.send.api.ZenbebexNetworkModel
import zenbebex.DetailTruncator
import com.google.gson.Gson
import time.TimeUtils
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit

/**
 * Mapper between [ZenbebexEventEntity], [ZenbebexNetworkModel] and service model
 */
class ZenbebexEventMapper(
    private val gson: Gson,
    private val longExtraDetailCutter: DetailTruncator,
    private val currentAppVersionName: String,
    private val resources: Resources,
    private val offsetStorage: OffsetStorage
) {

    private fun toNetworkModel(entity: ZenbebexEventEntity): ZenbebexNetworkModel {
        // TypeToken keeps the generic Map<String, String> type despite erasure, so Gson can parse
        // the stored extra JSON into it.
        val mapType = object : TypeToken<Map<String, String>>() {}.type
        // The stored offset is in milliseconds and is truncated to whole seconds, so 90500 becomes
        // 90; a null offset becomes 0.
        val offsetTimeInSec = TimeUnit.MILLISECONDS.toSeconds(
            entity.timeOffset?.toLong() ?: 0
        )
        return ZenbebexNetworkModel.Builder(
            TimeUtils.getTimestamp(entity.timeOfEvent),
            offsetTimeInSec,
            entity.category,
            entity.action,
            entity.appVersionName
        )
            .setLabel(entity.label)
            .setExtra(gson.fromJson(entity.extra, mapType))
            .setSection(entity.section)
            .setLog(entity.log)
            .build()
    }

    fun buildModel(
        rawEvent: ZenbebexEvent,
        timeOfEvent: Long = System.currentTimeMillis()
    ): ZenbebexNetworkModel {
        // The value is used without the millisecond conversion applied in toNetworkModel, and a
        // missing offset becomes 0.
        val offsetTimeInSec = offsetStorage.getOffset() ?: 0L

        val model = ZenbebexNetworkModel.Builder(
            TimeUtils.getTimestamp(timeOfEvent),
            offsetTimeInSec,
            rawEvent.resolveString(),
            rawEvent.resolveAction(),
            currentAppVersionName
        ).setLabel(rawEvent.resolveLabel())
            .setExtra(rawEvent.extras ?: emptyMap())
            .setSection(rawEvent.resolveSection())
            .setLog(rawEvent.log)
            .build()

        longExtraDetailCutter.truncateDetail(model)

        return model
    }

    private fun ZenbebexEvent.resolveString(): String? {
        return resolveString(category, categoryRes)
    }

    private fun ZenbebexEvent.resolveAction(): String? {
        return resolveString(action, actionRes)
    }

    private fun ZenbebexEvent.resolveLabel(): String? {
        return resolveString(label, labelRes)
    }

    private fun ZenbebexEvent.resolveSection(): String? {
        return resolveString(section, sectionRes)
    }

    /**
     * A literal string wins over a resource id, and when both are null the field stays null; for
     * example, a null category with categoryRes set yields that resource's text.
     */
    private fun resolveString(str: String?, @StringRes strId: Int?): String? {
        return if (str != null) {
            str
        } else if (strId != null) {
            resources.getString(strId)
        } else {
            null
        }
    }

    fun toNetworkModels(eventEntities: List<ZenbebexEventEntity>): Array<ZenbebexNetworkModel> {
        // Truncation runs once over the whole array, after every entity has been mapped.
        return longExtraDetailCutter.truncateAll(
            eventEntities
                .map { toNetworkModel(it) }
                .toTypedArray()
        )
    }
}
