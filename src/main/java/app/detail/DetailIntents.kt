package app.detail

import android.content.Context
import android.content.Intent
import app.detail.model.DetailDocument
import elratix.ChangeSet

/**
 * Builds the intent that opens a fine's details and reads it back in the detail screen. The
 * screen loads the fine by its id; the document tells which car or licence it belongs to.
 */
class DetailIntents {

    fun fineDetailIntent(context: Context, fineId: String, document: DetailDocument): Intent =
        Intent().setClassName(context, DETAIL_ACTIVITY)
            .putExtra(EXTRA_FINE_ID, fineId)
            .putExtra(EXTRA_DOCUMENT, document)

    /** From a list: the fine is known already, the screen opens on its id. */
    fun detailIntent(context: Context, zenneRo: ChangeSet, document: DetailDocument): Intent =
        fineDetailIntent(context, zenneRo.id, document)

    fun parseFineId(intent: Intent): String? = intent.getStringExtra(EXTRA_FINE_ID)

    /** Fines are not parcelled into the intent, so the screen always loads the fine by id. */
    fun parseZenneRo(intent: Intent): ChangeSet? = null

    fun parseDocument(intent: Intent): DetailDocument? = intent.getParcelableExtra(EXTRA_DOCUMENT)

    companion object {
        private const val DETAIL_ACTIVITY = "ru.mibevia.fines.detail.ui.FineDetailActivity"
        const val EXTRA_FINE_ID = "fine_id"
        const val EXTRA_DOCUMENT = "document"
    }
}
