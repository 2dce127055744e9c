/*
 * Checks that BackgroundTaskExecutor reports each task to its observer as loading, then as a
 * success or an error, that cancelling a tag stops later callbacks, and that TaskRunner passes a
 * result only to observers of the key it ran under. Task bodies go through `deferred` into
 * `pending`, while callbacks run inline. Each test therefore submits its work, drains the queue
 * with runPending and only then checks the recorded events.
 */
package app.background

import app.observable.Observer
import com.norlavia.android.bg.BgTaskException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.Executor

class BackgroundTaskExecutorTest {

    /**
     * Wraps a lambda so that each test decides whether the task returns a value or throws.
     */
    private class Task(private val body: () -> String) : BackgroundTask<String> {
        override fun run(): String = body()
    }

    /**
     * Records callbacks as strings in call order and keeps the delivered error object, so that
     * assertSame can check its identity.
     */
    private class Recorder : Observer<Task, String> {
        val events = mutableListOf<String>()
        var error: BackgroundError? = null
        override fun onLoading(task: Task) { events += "loading" }
        override fun onSuccess(task: Task, value: String) { events += "success:$value" }
        override fun onError(task: Task, error: BackgroundError) { events += "error:${error.code}"; this.error = error }
    }

    private val pending = ArrayList<Runnable>()
    /**
     * Only queues the runnable, so no task body runs before runPending; this is what lets cancel()
     * act before the task has run.
     */
    private val deferred = Executor { pending += it }
    private val heard = ArrayList<Throwable>()
    private val executor = BackgroundTaskExecutor(deferred, Executor { it.run() }, ExceptionListener { heard += it })

    /**
     * Drains in FIFO order and checks for emptiness on every pass, so runnables queued while
     * draining also run.
     */
    private fun runPending() {
        while (pending.isNotEmpty()) pending.removeAt(0).run()
    }

    @Test
    fun deliversResultOrError() {
        val ok = Recorder()
        executor.execute(Task { "done" }, ok)
        val failed = Recorder()
        val error = BackgroundError(11, "payload")
        executor.execute(Task { throw BgTaskException(error) }, failed)
        val crashed = Recorder()
        val crash = IllegalStateException("boom")
        executor.execute(Task { throw crash }, crashed)
        runPending()

        assertEquals(listOf("loading", "success:done"), ok.events)
        assertSame(error, failed.error)
        // A plain exception is expected to become an error with code UNEXPECTED that keeps the
        // exception as its cause, and it is the only throwable reported to the listener; the
        // BgTaskException case reaches the listener not at all.
        assertEquals(listOf("loading", "error:${BackgroundError.UNEXPECTED}"), crashed.events)
        assertSame(crash, crashed.error!!.cause)
        assertEquals(listOf<Throwable>(crash), heard)
    }

    @Test
    fun cancelledTagDeliversNothingMore() {
        val cancelled = Recorder()
        executor.execute(Task { "old" }, cancelled, "tag")
        executor.cancel("tag")
        runPending()
        // "loading" is recorded by execute() itself, before the queue runs; after the cancel, the
        // "old" result is never delivered.
        assertEquals(listOf("loading"), cancelled.events)
    }

    @Test
    fun taskRunnerReportsToObserversOfTheKey() {
        // The pool is the same deferred executor, so TaskRunner work also waits in `pending`.
        val bg = BackgroundExecutor.Builder().poolExecutor(deferred).callbackExecutor(Executor { it.run() }).build()
        val runner = TaskRunner(bg)
        val subscribed = Recorder()
        runner.subscribe("key", subscribed)
        runner.run(Task { "keyed" }, "key")
        runner.run(Task { "other" }, "other")
        runPending()
        // The observer subscribed to "key" must not hear the task run under "other".
        assertEquals(listOf("loading", "success:keyed"), subscribed.events)
    }
}
