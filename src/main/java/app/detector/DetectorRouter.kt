package app.detector

/**
 * The detector screen's routes: close the scanner, open its help.
 */
interface DetectorRouter {
    fun close()

    fun openHelp()
}
