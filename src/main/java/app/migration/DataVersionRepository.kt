/*
 * Reads and writes one stored integer data version.
 */
package app.migration

interface DataVersionRepository {
    fun getVersion(): Int
    fun setVersion(version: Int)
}
