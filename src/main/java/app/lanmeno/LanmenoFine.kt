/*
 * Holds one stored fine request with number, sor, response link, sync flag and insertion time, and
 * gives value equality over all five fields, so two instances with the same values compare equal
 * and hash alike.
 */
package app.lanmeno

class LanmenoFine(
    val number: String,

    val sor: String,

    val jsonResponseLink: String,

    val isSynced: Boolean,

    val insertionTime: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanmenoFine) return false

        if (number != other.number) return false
        if (sor != other.sor) return false
        if (jsonResponseLink != other.jsonResponseLink) return false
        if (isSynced != other.isSynced) return false
        if (insertionTime != other.insertionTime) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, using the same fields as equals,
     * so equal records get equal hashes; isSynced adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = number.hashCode()
        result = 31 * result + sor.hashCode()
        result = 31 * result + jsonResponseLink.hashCode()
        result = 31 * result + (if (isSynced) 1 else 0)
        result = 31 * result + insertionTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "LANMENOFinesList(number=$number, sor=$sor, jsonResponseLink=$jsonResponseLink, isSynced=$isSynced, insertionTime=$insertionTime)"
    }
}
