/*
 * LANMENOException subtype for empty photos, with a writable message starting null.
 */
package ru.mibevia.fines.lanmeno.data.exceptions

class LANMENOEmptyPhotosException : LANMENOException() {
    override var message: String? = null
}
