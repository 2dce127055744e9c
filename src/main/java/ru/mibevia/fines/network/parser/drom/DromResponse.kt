package ru.mibevia.fines.network.parser.drom

/**
 * The back end's response envelope: `{"payload": ...}` on success, `{"error": {...}}` on failure.
 */
class DromResponse<T>(
    @JvmField val payload: T?,
    val error: DromError?
)
