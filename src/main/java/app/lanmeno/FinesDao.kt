/*
 * Declares storage operations for LanmenoFine records: saving, sync-flag queries and response-link
 * updates by number.
 */
package app.lanmeno

interface FinesDao {

    fun saveRequest(number: String, sor: String)

    fun saveAll(fines: List<LanmenoFine>)

    fun flagSynced(synced: Boolean): Boolean

    fun updateLink(number: String, jsonResponseLink: String)

    fun getFinesBySynced(synced: Boolean): List<LanmenoFine>

    fun getAllFines(): List<LanmenoFine>

}
