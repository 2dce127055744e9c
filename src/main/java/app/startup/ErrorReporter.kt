/*
 * Adapts foreground.ErrorReporter to ReportSink by passing each reported throwable to reportError.
 */
package app.startup

import app.report.ReportSink

class ErrorReporter(
    private val errorTracker: ReportSink
) : foreground.ErrorReporter {

    override fun report(t: Throwable) {
        errorTracker.reportError(t)
    }
}
