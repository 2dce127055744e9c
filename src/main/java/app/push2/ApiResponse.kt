/*
 * Parsed push API reply; isOk is true when result equals ok ignoring case, and false for null.
 */
package app.push2

internal data class ApiResponse(
    private val result: String?,
    val message: String?
) {
    val isOk: Boolean
        get() = result.equals("ok", ignoreCase = true)
}
