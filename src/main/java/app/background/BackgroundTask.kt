package app.background

/** Work that runs off the main thread; its result or error goes to the task's observer. */
interface BackgroundTask<out V> {
    @Throws(Exception::class) // BgTaskException, or what a network task throws (HttpException)
    fun run(): V
}
