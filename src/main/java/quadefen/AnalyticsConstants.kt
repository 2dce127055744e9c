package quadefen

import ru.mibevia.fines.R

/**
 * Analytics names of the report upload: the per-report results FinesSynchronizer logs are
 * string resources, the give-up event of the sync workers is plain text.
 */
object AnalyticsConstants {
    val CATEGORY = R.string.analytics_report_sync_category
    val ACTION_PHOTO = R.string.analytics_report_sync_photos
    val ACTION_LIST = R.string.analytics_report_sync_list
    val LABEL_ERROR = R.string.analytics_report_sync_error
    val LABEL_SUCCESS = R.string.analytics_report_sync_success

    const val SYNC_CATEGORY = "lanmeno_sync"
    const val FINES_SYNC_ACTION = "fines_list_sync_failed"
    const val PHOTOS_SYNC_ACTION = "fine_photos_sync_failed"
    const val SYNC_LABEL = "attempts_exhausted"
}
