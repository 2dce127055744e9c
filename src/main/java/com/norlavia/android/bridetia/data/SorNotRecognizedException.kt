/*
 * Unchecked exception with no message or cause, needing no throws declaration.
 */
package com.norlavia.android.bridetia.data

internal class SorNotRecognizedException : RuntimeException()
