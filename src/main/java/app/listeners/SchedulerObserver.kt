package app.listeners

/** Hears how a batch of events handed to the scheduler for sending ended. */
interface SchedulerObserver {
    fun addSuccessListener(listener: ListCallback)
    fun addErrorListener(listener: ListCallbackWithFlag)
}
