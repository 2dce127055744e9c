package app.retry2

import android.os.Handler
import android.os.Looper
import app.background.BackgroundExecutor
import app.background.BackgroundTask
import app.background.TaskRunner
import app.error.ErrorHandler
import app.fines.api2.FinesRetryHandler
import app.fines.model.Result
import com.norlavia.android.bg.BgTaskException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mibevia.fines.fines.data.api.model.ApiFines
import ru.mibevia.fines.retry.api.DefaultPingPongStatus
import ru.mibevia.fines.retry.api.PingPongRetryException
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PartialResultRetryTest {

    private class Task(private val answers: MutableList<() -> String>) : BackgroundTask<String?> {
        override fun run(): String? = answers.removeAt(0)()
    }

    private val pending = ArrayList<Runnable>()
    private val executor = BackgroundExecutor.Builder()
        .poolExecutor(Executor { pending += it })
        .callbackExecutor(Executor { it.run() })
        .build()
    private val storage = RetryStorage()
    private val client = PingPongClient(
        PingPongExecutor(TaskRunner(executor), storage, Handler(Looper.getMainLooper())),
        storage,
        object : ErrorHandler { override fun onError(throwable: Throwable) {} },
        Handler(Looper.getMainLooper()),
    )

    private fun runPending() {
        while (pending.isNotEmpty()) pending.removeAt(0).run()
    }

    @Test
    fun partialStatusThrowsRetryWithMappedFinesAndCompleteStatusPasses() {
        val mapped = Result(ArrayList(), ArrayList())
        val handler = FinesRetryHandler { mapped }

        val retry = try {
            handler.validate(ApiFines(emptyList(), DefaultPingPongStatus(1), 5))
            null
        } catch (e: PingPongRetryException) {
            e
        }
        assertEquals(5L, retry!!.delayMillis)
        assertSame(mapped, retry.payload)

        handler.validate(ApiFines(emptyList(), DefaultPingPongStatus(0), 5))
    }

    @Test
    fun partialResultIsShownThenTaskRerunsAfterDelayUntilFinal() {
        val events = mutableListOf<String>()
        val task = Task(mutableListOf(
            { throw BgTaskException(-1, PingPongRetryException(1000, "partial") as Any) },
            { "full" },
        ))
        client.createObserver(Task::class.java, "doc", String::class.java)
            .withPongCallback { _, result -> events += "pong:$result" }
            .withSuccessCallback { _, result -> events += "success:$result" }
            .withErrorCallback { _, error -> events += "error:${error.code}" }
            .bind(null)

        client.executeTask(task, "doc")
        runPending()
        assertEquals(listOf("pong:partial"), events)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        runPending()
        assertEquals(listOf("pong:partial", "success:full"), events)
        assertFalse(client.isRunning(Task::class.java, "doc"))
    }
}
