/*
 * Worker that runs a PushSyncTask through the injecting base class.
 */
package com.norlavia.android.pushclient.sync.interact

import android.content.Context
import androidx.work.WorkerParameters
import app.push.sync.PushSyncTask
import drom.inject.android.ArchyInjectWorker

class PushSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : ArchyInjectWorker<PushSyncTask>(PushSyncTask::class, context, workerParams) {

    companion object {
        /**
         * Makes the fully qualified class name a plain static field for Java callers.
         */
        @JvmField
        val className: String = PushSyncWorker::class.java.name
    }

}
