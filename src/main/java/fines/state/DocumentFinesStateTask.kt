/*
 * Background task that loads a document's fines state through FinesLoader with the chosen load
 * type.
 */
package fines.state

import app.background.BackgroundTask
import app.fines.data.FinesLoader
import vehicle.LookupResult
import app.fines.model.FinesIdentifier
import com.norlavia.android.bg.BgTaskException

class DocumentFinesStateTask(
    val loadType: LoadType,
    private val document: FinesIdentifier,
    private val stateRepository: FinesLoader,
) : BackgroundTask<LookupResult?> {

    @Throws(BgTaskException::class)
    override fun run(): LookupResult? {
        return stateRepository.load(document, loadType)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check keeps subclasses unequal; equality and hash depend only on the
        // document, so tasks that differ only in load type are equal.
        if (other?.javaClass != DocumentFinesStateTask::class.java) return false

        other as DocumentFinesStateTask

        return document == other.document
    }

    override fun hashCode(): Int {
        return document.hashCode()
    }
}
