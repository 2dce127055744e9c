/*
 * Immutable topline model built by ToplineRepository and kept by ToplineStorage.
 */
package topline

data class Topline(
    val id: String,
    val title: String,
    val text: String,
    val link: String
)
