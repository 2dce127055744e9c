/*
 * Describes an analytics event whose category, action, label and section may each be given as
 * literal text or as an Int resource id, plus optional string extras and a log string.
 * Construction rejects an event that lacks both forms of category or both forms of action. The
 * companion makes events from an action resource with a fixed category text. The nested Builder
 * collects fields through chained setters before calling the same constructor.
 */
package app.zenbebex

import app.analytics.AnalyticsEvent

data class ZenbebexEvent(

    val categoryRes: Int? = null,
    val actionRes: Int? = null,
    val labelRes: Int? = null,
    val extras: Map<String, String>? = null,
    val category: String? = null,
    val action: String? = null,
    val label: String? = null,
    val sectionRes: Int? = null,
    val section: String? = null,
    val log: String? = null

) : AnalyticsEvent {

    override fun toString(): String {
        return "ZenbebexEvent(categoryRes=$categoryRes, actionRes=$actionRes, labelRes=$labelRes, extras=$extras, category=$category, action=$action, label=$label, sectionRes=$sectionRes, section=$section, log=$log)"
    }

    /**
     * Either form satisfies the check: category = "Shop" with categoryRes = null passes, but both
     * null throws IllegalArgumentException, and action is checked the same way.
     */
    init {
        if (category == null && categoryRes == null) {
            throw IllegalArgumentException(
                "You cant create ZenbebexEvent without category."
            )
        }

        if (action == null && actionRes == null) {
            throw IllegalArgumentException(
                "You cant create ZenbebexEvent without action."
            )
        }
    }

    companion object {

        /**
         * Lets Java call ZenbebexEvent.forActionRes directly, without Companion.
         */
        @JvmStatic
        fun forActionRes(actionRes: Int) = create(actionRes)

        /**
         * Sets only the literal category and leaves categoryRes null, so callers supply just the
         * action resource, optional extras and an optional section resource, and the result always
         * passes init.
         */
        fun create(
            actionRes: Int,
            extras: Map<String, String>? = null,
            sectionRes: Int? = null
        ): ZenbebexEvent {
            return ZenbebexEvent(
                categoryRes = null,
                actionRes = actionRes,
                labelRes = null,
                extras = extras,
                category = "Просмотр экрана",
                action = null,
                label = null,
                sectionRes = sectionRes,
                section = null,
                log = null
            )
        }
    }

    /**
     * Setters overwrite earlier values and return the same builder for chaining, and nothing is
     * checked until build.
     */
    class Builder {

        private var categoryRes: Int? = null
        private var actionRes: Int? = null
        private var labelRes: Int? = null
        /**
         * Stays null until the first extra is added, so an event built without extras has extras =
         * null rather than an empty map.
         */
        private var extras: MutableMap<String, String>? = null
        private var category: String? = null
        private var action: String? = null
        private var label: String? = null
        private var sectionRes: Int? = null
        private var section: String? = null
        private var log: String? = null

        private fun extrasMap(): MutableMap<String, String> {
            var result = extras
            if (result == null) {
                result = HashMap()
                extras = result
            }
            return result
        }

        fun putExtra(key: String, value: String): Builder {
            extrasMap()[key] = value
            return this
        }

        /**
         * A null map adds nothing, and keys already present take the new values.
         */
        fun putAllExtras(extras: Map<String, String>?): Builder {
            if (extras != null) {
                extrasMap().putAll(extras)
            }
            return this
        }

        fun setCategory(category: String?): Builder {
            this.category = category
            return this
        }

        fun setCategoryRes(resId: Int?): Builder {
            this.categoryRes = resId
            return this
        }

        /**
         * Stores the number as decimal text under "interval", so 1500L becomes "1500".
         */
        fun putInterval(value: Long): Builder {
            putExtra("interval", value.toString())
            return this
        }

        fun setAction(action: String?): Builder {
            this.action = action
            return this
        }

        fun setActionRes(resId: Int?): Builder {
            this.actionRes = resId
            return this
        }

        fun setLabel(label: String?): Builder {
            this.label = label
            return this
        }

        fun setLabelRes(resId: Int?): Builder {
            this.labelRes = resId
            return this
        }

        fun setSection(section: String?): Builder {
            this.section = section
            return this
        }


        fun setSectionRes(resId: Int?): Builder {
            this.sectionRes = resId
            return this
        }

        /**
         * Throws IllegalArgumentException through init unless a category (text or resource) and an
         * action (text or resource) were set.
         */
        fun build(): ZenbebexEvent {
            return ZenbebexEvent(
                categoryRes,
                actionRes,
                labelRes,
                extras,
                category,
                action,
                label,
                sectionRes,
                section,
                log
            )
        }
    }
}
