/*
 * Assembles three BackgroundTaskExecutors that share one callback executor and one exception
 * listener but differ in the thread executor behind them, plus two observer hubs. The Builder
 * picks each executor, and any left unset falls back to a default built in the companion.
 * getInstance hands out one lazily built shared instance with all defaults.
 */
package app.background

import android.os.Handler
import android.os.Looper
import app.observable.DefaultObservableHub
import app.observable.ObservableHub
import app.observable.StickyObservableHub
import app.observable.SynchronizedObservableHub
import app.observable.Observer
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The app's background machinery: runner() runs tasks in parallel, queue() one at a time in
 * submission order, scheduler() on the on-demand pool. Results come back on the callback executor
 * (the main thread unless set). registry() and trackingRegistry() hold the observers that tasks
 * report to by key; the tracking one keeps an event nobody heard for the next observer.
 */
class BackgroundExecutor private constructor(builder: Builder) {

    val exceptionListener: ExceptionListener = builder.exceptionListener
    /**
     * With no callback executor set, results are posted through a Handler on the main looper, so
     * observers run on the main thread.
     */
    val callbackExecutor: Executor = builder.callbackExecutor ?: mainThread()
    /**
     * Each defaultThreads call builds its own pool, so the runner and the scheduler get separate
     * threads unless the builder gives both the same executor.
     */
    val onDemandExecutor: Executor = builder.onDemandExecutor ?: defaultThreads()
    private val poolExecutor: Executor = builder.poolExecutor ?: defaultThreads()
    private val queueExecutor: Executor = builder.queueExecutor ?: defaultQueue()

    private val registry: ObservableHub = SynchronizedObservableHub(DefaultObservableHub(false))
    private val trackingRegistry: ObservableHub = SynchronizedObservableHub(StickyObservableHub(false))
    private val runner = BackgroundTaskExecutor(poolExecutor, callbackExecutor, exceptionListener)
    private val queue = BackgroundTaskExecutor(queueExecutor, callbackExecutor, exceptionListener)
    private val scheduler = BackgroundTaskExecutor(onDemandExecutor, callbackExecutor, exceptionListener)

    fun registry(): ObservableHub = registry

    fun trackingRegistry(): ObservableHub = trackingRegistry

    fun runner(): BackgroundTaskExecutor = runner

    fun queue(): BackgroundTaskExecutor = queue

    fun scheduler(): BackgroundTaskExecutor = scheduler

    /**
     * Shorthand for the parallel runner with no tag, so a task started here cannot be cancelled by
     * tag.
     */
    fun <T : BackgroundTask<V>, V> execute(task: T, observer: Observer<T, V>?) = runner.execute(task, observer)

    class Builder {
        // The default listener ignores exceptions, so an unexpected task failure reaches only its
        // observer, under code UNEXPECTED.
        internal var exceptionListener = ExceptionListener { }
        internal var callbackExecutor: Executor? = null
        internal var onDemandExecutor: Executor? = null
        internal var poolExecutor: Executor? = null
        internal var queueExecutor: Executor? = null

        fun exceptionListener(listener: ExceptionListener) = apply { exceptionListener = listener }

        fun callbackExecutor(executor: Executor) = apply { callbackExecutor = executor }

        fun onDemandExecutor(executor: Executor) = apply { onDemandExecutor = executor }

        fun onDemand(config: OnDemandConfig) = apply {
            // The config's pool gets a new thread factory carrying the given daemon flag and
            // handler, replacing whatever factory it had.
            onDemandExecutor = BaseBackgroundExecutor(config.errorHandler, config.isDaemon, config.pool)
        }

        fun poolExecutor(executor: Executor) = apply { poolExecutor = executor }

        fun queue(executor: Executor) = apply { queueExecutor = executor }

        fun build() = BackgroundExecutor(this)
    }

    companion object {
        /**
         * Built on the first getInstance call; Kotlin's lazy synchronizes that first build by
         * default.
         */
        private val shared by lazy { create() }

        @JvmStatic
        fun getInstance(): BackgroundExecutor = shared

        @JvmStatic
        fun create(): BackgroundExecutor = Builder().build()

        /** Unbounded pool of daemon threads. */
        @JvmStatic
        fun defaultThreads(): Executor = ThreadExecutor(ExceptionListener { }, true)

        /** One daemon thread taking commands in order. */
        @JvmStatic
        fun defaultQueue(): Executor = BaseBackgroundExecutor(
            ExceptionHandlerAdapter { },
            true,
            ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        )

        /**
         * Each call makes a Handler on the main looper, and every command given to the executor is
         * posted to it.
         */
        private fun mainThread(): Executor {
            val handler = Handler(Looper.getMainLooper())
            return Executor { handler.post(it) }
        }
    }
}
