/*
 * A sealed result with two cases, Focused or UnableToFocus, each a singleton whose toString gives
 * its qualified name.
 */
package focus

sealed class FocusResult {

    object Focused : FocusResult() {
        override fun toString(): String {
            return "FocusResult.Focused"
        }
    }

    object UnableToFocus : FocusResult() {
        override fun toString(): String {
            return "FocusResult.UnableToFocus"
        }
    }
}
