/*
 * Gives names to the string resource ids of analytics names for the profile, document and
 * recognizer screens. Some ids appear under two names.
 */
package app.profile.nav

import ru.mibevia.fines.R

/**
 * Analytics names (categories, actions, labels, screens) of the profile and document screens.
 */
object ProfileEvents {
    /**
     * Profile screen and saved payment card events.
     */
    const val profile_screen = R.string.analytics_profile_screen
    const val profile_category = R.string.analytics_profile_category
    const val delete_payment_card_confirmation_action = R.string.analytics_profile_delete_card_confirm
    const val removing_card = R.string.removing_card

    /**
     * Document saving, the recognizer and the photo picker.
     */
    const val documents_event_category = R.string.analytics_documents
    const val document_saved_event = R.string.analytics_document_added
    const val first_document_saved_event = R.string.analytics_first_document_saved
    const val recognizer_event_category = R.string.analytics_recognizer_category
    const val recognizer_opened_event = R.string.analytics_recognizer_opened
    const val picker_closed_event = R.string.analytics_picker_closed
    const val vehicle_recognized_screen = R.string.analytics_vehicle_recognized_screen
    const val driver_license_recognized_screen = R.string.analytics_driver_license_recognized_screen

    /**
     * Loading indicator events. CATEGORY and SCREEN point to the same resources as
     * profile_category and profile_screen.
     */
    const val CATEGORY = R.string.analytics_profile_category
    const val ACTION = R.string.analytics_profile_loading
    const val LABEL_SHOW_LOADING = R.string.analytics_profile_show_loading
    const val LABEL_HIDE_LOADING = R.string.analytics_profile_hide_loading
    const val SCREEN = R.string.analytics_profile_screen
}
