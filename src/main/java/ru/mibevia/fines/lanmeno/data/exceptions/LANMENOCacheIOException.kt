/*
 * LANMENOException subtype for cache I/O failures, with a writable message starting null.
 */
package ru.mibevia.fines.lanmeno.data.exceptions

class LANMENOCacheIOException : LANMENOException() {
    override var message: String? = null
}
