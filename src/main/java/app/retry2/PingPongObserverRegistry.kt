/*
 * Holds the client observers for one task class and key in a copy-on-write list, so observers can
 * be added or removed while events are being sent. Each notify method passes the event to one
 * optional callback of every observer and skips observers that leave it null.
 */
package app.retry2

import app.background.BackgroundError
import app.background.BackgroundTask
import java.util.concurrent.CopyOnWriteArrayList
import ru.mibevia.fines.retry.PingPongClientObserver

/**
 * Класс хранит наблюдателей для задачи и рассылает им события, вызванные задачей
 */
class PingPongObserverRegistry<TASK : BackgroundTask<RESULT>, RESULT> {

    private val observers = CopyOnWriteArrayList<PingPongClientObserver<TASK, RESULT>>()

    fun addObserver(clientObserver: PingPongClientObserver<TASK, RESULT>) {
        observers.add(clientObserver)
    }

    fun notifyError(task: TASK, error: BackgroundError) {
        for (observer in observers) {
            observer.errorCallback?.invoke(task, error)
        }
    }

    fun notifyStart(task: TASK) {
        for (observer in observers) {
            observer.loadingCallback?.invoke(task)
        }
    }

    fun notifySuccess(task: TASK, result: RESULT) {
        for (observer in observers) {
            observer.pongCallback?.invoke(task, result)
        }
    }

    fun notifyFinish(task: TASK, result: RESULT) {
        for (observer in observers) {
            observer.successCallback?.invoke(task, result)
        }
    }

    /**
     * Takes star-projected observers so the client can remove one without knowing its type
     * arguments.
     */
    fun removeObserver(clientObserver: PingPongClientObserver<*, *>) {
        observers.remove(clientObserver)
    }
}
