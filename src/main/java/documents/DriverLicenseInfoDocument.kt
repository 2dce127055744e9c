package documents

import search.SearchableDocument

/** A stored driver licence with the time it was saved; lists order documents by that time. */
class DriverLicenseInfoDocument(number: String, val insertionTime: Long) : DriverLicenseDocument(number), SearchableDocument {

    override val timestamp: Long get() = insertionTime
}
