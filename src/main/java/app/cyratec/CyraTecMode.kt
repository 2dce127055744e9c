/*
 * Lists the modes that decide which fixed response StubPaymentTask returns.
 */
package app.cyratec

enum class CyraTecMode {
    ALL_SUCCESS,
    ALL_FAIL,
    ALL_PROCESSING
}
