/*
 * Queues events and listens for connectivity while events wait. On a change to connected, it hands
 * the whole queue to the submitter. A success, or an error whose modified flag is false, clears
 * the queue and unsubscribes. An error with modified true keeps the queue for the next
 * connectivity change.
 */
package app.network2

import app.zenbebex.ZenbebexEvent
import tornevik.ZenbebexNowEvent
import app.norsania.ZenbebexEventSubmitter
import app.norsania.EventHandler

/**
 * Keeps events to be sent
 * when network will be connected.
 */
internal class ConnectivitySyncController(
  private val networkStateObserver: ConnectivityObserver,
  private val scheduleInteractor: ZenbebexEventSubmitter
) : EventHandler, ConnectivityListener {
  private val pendingEvents = mutableListOf<ZenbebexEvent>()

  init {
    scheduleInteractor.addSuccessListener { flushPending() }
    scheduleInteractor.addErrorListener { _, modified ->
      if (!modified)
        flushPending()
    }
  }

  private fun flushPending() {
    pendingEvents.clear()
    stopObserving()
  }

  private fun stopObserving() {
    networkStateObserver.removeListener(this)
  }

  override fun handle(event: ZenbebexNowEvent) {
    // Events flagged unique are skipped when an equal event is already queued, while other events
    // can be queued more than once.
    if (event.unique && pendingEvents.contains(event.zenbebexEvent)) return
    pendingEvents.add(event.zenbebexEvent)
    networkStateObserver.addListener(this)
  }

  override fun onConnectivityChanged(connected: Boolean) {
    // Stop observing
    // when no events
    // has been scheduled
    if (pendingEvents.isEmpty()) {
      stopObserving()
      return
    }
    else if (!connected) return
    scheduleInteractor.sendEvents(pendingEvents)
  }
}
