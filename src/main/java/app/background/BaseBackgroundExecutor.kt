package app.background

import java.util.concurrent.Executor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor

/** Runs commands on the given pool, whose threads get the daemon flag and exception handler. */
open class BaseBackgroundExecutor(
    handler: Thread.UncaughtExceptionHandler,
    isDaemon: Boolean,
    private val pool: ThreadPoolExecutor
) : Executor {

    init {
        pool.threadFactory = ThreadFactory { command ->
            Thread(command, "bg-worker").apply {
                this.isDaemon = isDaemon
                uncaughtExceptionHandler = handler
            }
        }
    }

    override fun execute(command: Runnable) = pool.execute(command)
}
