/*
 * Gives string resource ids constant names so the picker code can use them as compile-time values.
 * Several names share one resource, so either name of a pair reads the same text. The pairs are
 * photosPrefix and GOOGLE_PHOTO_PREFIX, PERMISSION_DENIED and PERMISSIONS_DENIED, ACTION_SELECT
 * and SELECT_ACTION, and ACTION_LONG_TAP and ACTION_LONG_CLICK.
 */
package app.imagepicker

import ru.mibevia.fines.R

/**
 * Analytics names (category, action, label) of the photo picker, album and camera preview screens,
 * and the texts and content-uri prefixes those screens read.
 */
object ButtonAnalytics {
    const val photosPrefix = R.string.google_photo_prefix
    const val GOOGLE_PHOTO_PREFIX = R.string.google_photo_prefix
    const val drivePrefix = R.string.google_drive_prefix
    const val PERMISSION_DENIED = R.string.permissions_denied
    const val PERMISSIONS_DENIED = R.string.permissions_denied
    const val dialog_message = R.string.photo_picker_progress

    const val CATEGORY = R.string.analytics_gallery_category
    const val ACTION = R.string.analytics_gallery_done
    const val LABEL = R.string.analytics_gallery_photos_selected
    const val ACTION_LONG_TAP = R.string.analytics_gallery_long_tap
    const val ACTION_SELECT = R.string.analytics_gallery_select
    const val LABEL_SELECT = R.string.analytics_gallery_album
    const val SELECT_ACTION = R.string.analytics_gallery_select
    const val SELECT_LABEL = R.string.analytics_gallery_album
    /**
     * Finishing and selecting both report the album label.
     */
    const val FINISH_ACTION = R.string.analytics_gallery_finish
    const val FINISH_LABEL = R.string.analytics_gallery_album

    /**
     * Same category and done action as CATEGORY and ACTION, but with the recent label instead of
     * the photos-selected one.
     */
    const val analytics_category = R.string.analytics_gallery_category
    const val analytics_action = R.string.analytics_gallery_done
    const val analytics_label = R.string.analytics_gallery_recent
    const val ACTION_GALLERY = R.string.action_gallery
    const val ACTION_ADD = R.string.analytics_gallery_add
    const val LABEL_PHOTOS = R.string.analytics_gallery_recent
    const val ACTION_LONG_CLICK = R.string.analytics_gallery_long_tap

    /**
     * Camera preview events use a category of their own.
     */
    const val CATEGORY_CAMERA_PREVIEW = R.string.analytics_camera_preview_category
    const val ACTION_CROP = R.string.analytics_camera_crop
    const val ACTION_CROP_SUCCESS = R.string.analytics_camera_crop_success
    const val ACTION_DONE = R.string.analytics_camera_done
    const val LABEL_DONE = R.string.analytics_camera_photo_taken
}
