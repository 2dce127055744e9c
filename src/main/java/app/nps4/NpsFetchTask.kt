package app.nps4

import app.background.BackgroundTask

/** Refreshes the cached NPS widgets off the main thread (NpsManager keeps its 12-hour window). */
class NpsFetchTask(private val npsManager: NpsManager) : BackgroundTask<Unit> {

    override fun run() = npsManager.fetch()
}
