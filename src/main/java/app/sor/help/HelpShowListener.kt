package app.sor.help

/**
 * Told each time the SOR help screen is shown (SorHelpController calls it on every resume).
 */
interface HelpShowListener {
    fun onShow()
}
