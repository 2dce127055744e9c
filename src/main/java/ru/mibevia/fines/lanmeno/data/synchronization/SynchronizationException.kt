/*
 * LANMENOException whose non-null message is fixed at construction.
 */
package ru.mibevia.fines.lanmeno.data.synchronization

import ru.mibevia.fines.lanmeno.data.exceptions.LANMENOException

class SynchronizationException(override val message: String) : LANMENOException()
