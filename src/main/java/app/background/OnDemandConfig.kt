package app.background

import java.util.concurrent.ThreadPoolExecutor

/** How BackgroundExecutor builds the pool behind scheduler(). */
class OnDemandConfig(
    val errorHandler: Thread.UncaughtExceptionHandler,
    val isDaemon: Boolean,
    val pool: ThreadPoolExecutor
)
