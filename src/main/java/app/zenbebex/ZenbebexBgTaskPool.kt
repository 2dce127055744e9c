package app.zenbebex

import app.background.BaseBackgroundExecutor
import app.background.ExceptionHandlerAdapter
import app.background.ExceptionListener
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// Single-threaded pool: tasks run one after another in submission order.
class ZenbebexBgTaskPool(
    exceptionListener: ExceptionListener,
    isDaemon: Boolean
) : BaseBackgroundExecutor(
        ExceptionHandlerAdapter(exceptionListener),
        isDaemon,
    ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue()
    )
)
