/*
 * Declares an empty singleton object with no members or state.
 */
package aj

object y_2
