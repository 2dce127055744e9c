/*
 * A status counts as successful only when its code is 1.
 */
package fines.response

fun ResponseStatus.isSuccessful(): Boolean = code == 1
