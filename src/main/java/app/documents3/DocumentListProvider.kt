/*
 * Supplies the item list by converting each document from a store, fetched through a lambda, into
 * FinesIdentifier values.
 */
package app.documents3

import app.callbacks5.ItemsProvider
import app.data.toPushPayload
import app.fines.model.FinesIdentifier
import documents.Document
import search.DocumentStore

class DocumentListProvider(
    private val documentRepositoryProvider: () -> DocumentStore<Document>,
) : ItemsProvider {

    /**
     * The lambda runs on every call, so each load fetches the store anew.
     */
    override fun loadItems(): List<FinesIdentifier> =
        documentRepositoryProvider().getAll().map { it.toPushPayload() }

}
