/*
 * Exception carrying a retry delay in milliseconds and an untyped payload.
 */
package ru.mibevia.fines.retry.api

class PingPongRetryException(
        val delayMillis: Long,
        val payload: Any?
) : Exception()
