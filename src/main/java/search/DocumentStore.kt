/*
 * Contract for removing, updating, counting and listing stored documents.
 */
package search

import documents.Document

interface DocumentStore<DOCUMENT : Document> {

    fun remove(document: DOCUMENT)

    fun update(document: DOCUMENT)

    fun count(): Int

    fun getAll(): List<SearchableDocument>

}
