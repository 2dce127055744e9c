/*
 * Holds state shared by the retry classes: observer registries, listeners and tasks, each keyed by
 * a task class paired with a caller key, plus the last run time.
 */
package app.retry2

import app.background.BackgroundTask
import app.observable.Observer
import java.util.concurrent.ConcurrentHashMap

class RetryStorage {

    val callbacks = mutableMapOf<
        Pair<Class<out BackgroundTask<*>>, *>,
        PingPongObserverRegistry<out BackgroundTask<*>, *>
    >()

    val listeners: MutableMap<
        Pair<Class<out BackgroundTask<*>>, *>,
        Observer<*, *>
    > = ConcurrentHashMap()

    val tasks: MutableMap<
        Pair<Class<out BackgroundTask<*>>, *>,
        BackgroundTask<*>
    > = ConcurrentHashMap()

    var lastRunTime = 0L
}
