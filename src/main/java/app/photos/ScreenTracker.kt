package app.photos

/** Reports that a screen (the fine's photo gallery) was opened. */
interface ScreenTracker {
    fun trackOpen()
}
