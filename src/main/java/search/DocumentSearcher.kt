/*
 * Contract for looking up one document by typed search criteria.
 */
package search

import documents.Document

interface DocumentSearcher<DOCUMENT : Document, SEARCH_INFO : SearchInfo> {

    fun search(searchData: SEARCH_INFO): DOCUMENT?

}
