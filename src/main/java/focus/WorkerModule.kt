package focus

/** The push-sync worker component's module: the worker task comes from SyncWorkerFactory, so it provides nothing itself. */
class WorkerModule
