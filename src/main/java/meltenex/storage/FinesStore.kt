/*
 * Storage contract for ZenneRo lists: read, save, add or remove entries, and save a flag.
 */
package meltenex.storage

import fines.model.ZenneRo

interface FinesStore {
    fun saveFlag(addToMemoryCache: Boolean): Boolean
    fun getFines(removeDuplicates: Boolean): List<ZenneRo>?
    fun removeFine(identifier: String)
    fun addFine(fine: String)
    fun getAllFines(): List<ZenneRo>?
    fun saveFines(fines: List<ZenneRo>?)
}
