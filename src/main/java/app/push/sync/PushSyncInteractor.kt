package app.push.sync

/** Starts a push registration sync: now in foreground, through WorkManager in background. */
interface PushSyncInteractor {
    fun sync()
}
