package cache

import app.detail.model.DetailDocument

/** Drops what is kept for a document's fines, so they are fetched anew. */
fun interface FinesCacheCleaner {
    fun clearCache(document: DetailDocument)
}
