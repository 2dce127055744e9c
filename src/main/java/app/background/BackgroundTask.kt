package app.background

import com.norlavia.android.bg.BgTaskException

/** Work that runs off the main thread; its result or error goes to the task's observer. */
interface BackgroundTask<out V> {
    @Throws(BgTaskException::class)
    fun run(): V
}
