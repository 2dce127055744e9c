package app.photos

/** Reports that a screen (here: the photo retry) was opened. */
interface ScreenTracker {
    fun trackOpen()
}
