package ru.mibevia.fines.lanmeno.data.exceptions

/**
 * Common base so callers can catch every LANMENO error as one type.
 */
open class LANMENOException : Exception()
