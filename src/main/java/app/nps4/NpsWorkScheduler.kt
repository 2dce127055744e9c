/*
 * Hands a user's NPS answer to WorkManager as a one-time job whose worker runs only once a network
 * connection is available.
 */
package app.nps4

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.norlavia.android.nps.interact.NPSVsyoRanvnoOtoshlyuWorker
import com.norlavia.android.nps.model.NPSUserResponse
import com.google.gson.Gson

class NpsWorkScheduler(private val workManager: WorkManager, private val gson: Gson) {

    fun enqueueResponse(userResponse: NPSUserResponse) {
        // The answer is passed as JSON under serialized_nps_model, and WorkManager limits the size
        // of input Data.
        val data = Data.Builder()
                .putString("serialized_nps_model", gson.toJson(userResponse))
                .build()

        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        // Each call enqueues a separate, unnamed request, so repeated calls are not merged.
        workManager.enqueue(
                OneTimeWorkRequest.Builder(NPSVsyoRanvnoOtoshlyuWorker::class.java)
                        .setConstraints(constraints)
                        .setInputData(data)
                        .build()
        )
    }
}
