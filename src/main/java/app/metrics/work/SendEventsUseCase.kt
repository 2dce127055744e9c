/*
 * Runs one events-sending pass: polls the task store, then logs the outcome and cancels scheduled
 * sending, whether the pass ends normally or through onSendError.
 */
package app.metrics.work

import com.norlavia.android.belnelio.exception.HttpException
import zenbebex.TaskStore
import logging.EventsLogger

class SendEventsUseCase constructor(
  private val repository: TaskStore,
  private val logger: EventsLogger,
  private val sendEventsWorkManager: ZenbebexEventScheduler,
  private val maxAttempts: Long
) {

  @Throws(HttpException::class)
  fun sendEvents() {
    log("Sending events is started!")

    var hasTasks: Boolean
    var attempt = 0L
    // The do-while calls hasTasks at least once even if maxAttempts is zero; with maxAttempts 3
    // and tasks always present it calls it three times.
    do {
      hasTasks = repository.hasTasks()
      attempt++
    } while (hasTasks && attempt < maxAttempts)

    finishSending("Sending events is succeed!")
  }

  fun onSendError(e: Exception) {
    finishSending("Sending events is failed!")

    logger.logError(e)
  }

  fun finishSending(logMessage: String) {
    log(logMessage)

    sendEventsWorkManager.cancel()
  }

  private fun log(message: String) {
    logger.log(message)
  }
}
