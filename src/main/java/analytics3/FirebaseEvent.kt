/*
 * Describes one analytics event named either by a literal string or by a string resource id, with
 * an optional Bundle of parameters. The nested Builder collects parameters into its own Bundle and
 * builds the name from a category and an action. Builder never sets nameRes, so build() works only
 * after withCategoryAction has set a name; otherwise the init check throws.
 */
package analytics3

import analytics2.AnalyticsNames
import android.os.Bundle
import androidx.annotation.StringRes
import app.analytics.AnalyticsEvent

/**
 * Firebase event wrapper for analytics.
 */

data class FirebaseEvent(
        val name: String? = null,
        val bundle: Bundle? = null,
        @StringRes
        val nameRes: Int? = null
) : AnalyticsEvent {

    /**
     * Rejects an event that has neither kind of name, so consumers can rely on at least one being
     * non-null.
     */
    init {
        if (name == null && nameRes == null) {
            throw IllegalArgumentException("Cant create Firebase event without name")
        }
    }

    /**
     * Builds a resource-named event with a null literal name.
     */
    constructor(nameRes: Int, bundle: Bundle? = null) : this(
            name = null,
            bundle = bundle,
            nameRes = nameRes
    )

    companion object

    class Builder {

        private var name: String? = null

        @StringRes
        private var nameRes: Int? = null

        /**
         * One Bundle per Builder, passed by reference, so every event built from the same Builder
         * shares it and sees later withParam calls.
         */
        private val bundle = Bundle()

        fun withParam(key: String, value: String?): Builder {
            bundle.putString(key, value)
            return this
        }

        fun build(): FirebaseEvent {
            return FirebaseEvent(
                    name = name,
                    bundle = bundle,
                    nameRes = nameRes
            )
        }

        fun withCategoryAction(category: String, action: String): Builder {
            this.name = AnalyticsNames.buildName(category, action)
            return this
        }

        fun withInterval(interval: Long): Builder {
            bundle.putLong("interval", interval)
            return this
        }

        fun withLabel(label: String?): Builder {
            bundle.putString("label", label)
            return this
        }
    }
}
