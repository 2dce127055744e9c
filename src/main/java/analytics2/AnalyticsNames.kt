package analytics2

import android.content.Context

object AnalyticsNames {
    // Any punctuation character except '_'.
    private val punctuationPattern: Regex = """(?![_])[\p{Punct}]""".toRegex()

    /**
     * Each part is cut to 40 characters, and then the joined name is cut to 40 again. A
     * 40-character category therefore drops the separator and the action entirely.
     */
    @JvmStatic
    fun buildName(category: String, action: String): String = truncate(sanitize(category) + "__" + sanitize(action))

    @JvmStatic
    fun getLocalizedName(id: Int, context: Context): String {
        val name = context.getString(id)
        return sanitize(name)
    }

    @JvmStatic
    fun sanitize(name: String): String = truncate(name.replace(punctuationPattern, "").replace(" ", "_"))

    @JvmStatic
    fun truncate(name: String): String = name.substring(0, minOf(name.length, 40))

}
