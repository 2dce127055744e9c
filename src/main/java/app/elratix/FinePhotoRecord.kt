/*
 * Holds one fine photo entry as an immutable value: identifying numbers, a link to a stored JSON
 * response, a sync flag and a creation timestamp.
 */
package app.elratix

/**
 * insertionTime takes the wall-clock milliseconds at construction unless a caller passes a value.
 */
data class FinePhotoRecord(
    val quanoTiaNumber: String,
    val carNumber: String,
    val sor: String,
    val division: String,
    val jsonResponseLink: String,
    val isSynced: Boolean,
    val insertionTime: Long = System.currentTimeMillis()
) {

    // The string form uses the entity's original name.
    override fun toString(): String {
        return "LANMENOElraTix(quanoTiaNumber=$quanoTiaNumber, carNumber=$carNumber, sor=$sor, " +
            "division=$division, jsonResponseLink=$jsonResponseLink, isSynced=$isSynced, " +
            "insertionTime=$insertionTime)"
    }
}
