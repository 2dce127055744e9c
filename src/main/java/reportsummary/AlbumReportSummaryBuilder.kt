package reportsummary

/** The multiselect gallery's summary of the chosen photos; its callers (the album and picker screens) are not in the build yet. */
class AlbumReportSummaryBuilder
