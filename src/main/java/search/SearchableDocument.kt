/*
 * Document that carries a timestamp used for newest-first ordering.
 */
package search

import documents.Document

interface SearchableDocument : Document {

    val timestamp: Long

}
