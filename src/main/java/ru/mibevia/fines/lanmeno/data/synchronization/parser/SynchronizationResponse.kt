/*
 * Response holder with a success flag and an integer code, kept by @Keep.
 */
package ru.mibevia.fines.lanmeno.data.synchronization.parser

import androidx.annotation.Keep

@Keep
data class SynchronizationResponse(val success: Boolean, val code: Int)
