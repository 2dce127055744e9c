package documents

import search.SearchableDocument

/** A stored vehicle with the time it was saved; lists order documents by that time. */
class VehicleInfoDocument(
    number: String,
    sorNumber: String,
    isValid: Boolean,
    val insertionTime: Long
) : VehicleDocument(number, sorNumber, isValid), SearchableDocument {

    override val timestamp: Long get() = insertionTime
}
