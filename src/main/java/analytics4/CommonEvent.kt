/*
 * Describes an analytics event whose category, action and label may each be given as a string or
 * as a string resource id. It also carries extras, an optional interval and an optional section.
 * The init block rejects an event that has neither form of category, or neither form of action, so
 * any construction, including Builder.build, throws IllegalArgumentException in that case. The
 * Builder starts from an existing event's values, lets the category and action resource ids be
 * replaced, and builds a new event.
 */
package analytics4

import app.analytics.AnalyticsEvent

data class CommonEvent(val categoryRes: Int?,
                       val actionRes: Int?,
                       val labelRes: Int?,
                       val extras: MutableMap<String, String>,
                       val category: String?,
                       val action: String?,
                       val label: String?,
                       val interval: Long?,
                       val sectionRes: Int?,
                       val section: String?
) : AnalyticsEvent {

    /**
     * Secondary constructor with defaults that always passes null for sectionRes and section, so
     * only the primary constructor or the Builder can set a section.
     */
    constructor(categoryRes: Int? = null,
                actionRes: Int? = null,
                labelRes: Int? = null,
                extras: MutableMap<String, String> = HashMap(),
                category: String? = null,
                action: String? = null,
                label: String? = null,
                interval: Long? = null
    ) : this(categoryRes, actionRes, labelRes, extras, category, action, label, interval, null, null)

    init {
        if (category == null && categoryRes == null)
            throw IllegalArgumentException("You cant create CommonEvent without category.")

        if (action == null && actionRes == null)
            throw IllegalArgumentException("You cant create CommonEvent without action.")
    }

    class Builder(event: CommonEvent? = null) {

        private var categoryRes: Int? = event?.categoryRes
        private var actionRes: Int? = event?.actionRes
        private var labelRes: Int? = event?.labelRes
        /**
         * Copied into a new HashMap, so changes made here never reach the source event's extras.
         */
        private val extras: MutableMap<String, String> = HashMap(event?.extras ?: HashMap())
        private var category: String? = event?.category
        private var action: String? = event?.action
        private var label: String? = event?.label
        private var interval: Long? = event?.interval
        private var sectionRes: Int? = event?.sectionRes
        private var section: String? = event?.section

        fun setCategoryRes(categoryRes: Int): Builder {
            this.categoryRes = categoryRes
            return this
        }

        fun setActionRes(actionRes: Int): Builder {
            this.actionRes = actionRes
            return this
        }

        fun build(): CommonEvent {
            return CommonEvent(categoryRes, actionRes, labelRes, extras, category, action, label, interval, sectionRes, section)
        }

    }

}
