package app.background

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Unbounded pool: each command runs at once on an idle or new thread. */
class ThreadExecutor(listener: ExceptionListener, isDaemon: Boolean) : BaseBackgroundExecutor(
    ExceptionHandlerAdapter(listener),
    isDaemon,
    ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue())
)
