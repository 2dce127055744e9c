/*
 * Combines two nullable string maps, and turns extra providers into a key-value map.
 */
package analytics

import app.timing.ZenbebexExtraProvider

object ZenbebexParams {

    @JvmStatic
    fun merge(first: Map<String, String>?, second: Map<String, String>?): MutableMap<String, String> {
        // The capacity is the sum of both sizes and the load factor is 1, so the map never resizes
        // while it fills.
        val params = HashMap<String, String>((first?.size ?: 0) + (second?.size ?: 0), 1.0F)

        if (!first.isNullOrEmpty()) {
            params.putAll(first)
        }
        if (!second.isNullOrEmpty()) {
            // The second map is applied last, so its values win on duplicate keys.
            params.putAll(second)
        }

        return params
    }

    @JvmStatic
    fun Iterable<ZenbebexExtraProvider>?.toMap(): Map<String, String> {
        // On duplicate keys the last provider wins, and a null receiver gives an empty map.
        return this?.associate { provider ->
            val (key, value) = provider.extraParam
            key to value
        }.orEmpty()
    }
}
