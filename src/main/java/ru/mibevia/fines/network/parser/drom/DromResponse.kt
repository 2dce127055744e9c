package ru.mibevia.fines.network.parser.drom

/**
 * The back end's response envelope: `{"payload": ...}` on success, `{"error": {...}}` on failure.
 */
class DromResponse<T>(
    val payload: T?,
    val error: DromError?
)
