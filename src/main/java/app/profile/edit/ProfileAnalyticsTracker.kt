/*
 * Turns edit-screen events from the DocumentNumberListener interface into analytics events sent
 * through AnalyticsContainer.onItem. Only vehicles and driver licenses are logged for saves and
 * recognitions; any other document type is ignored. The edit mode given at construction changes
 * only the label of a driver license save.
 */
package app.profile.edit

import app.analytics.AnalyticsContainer
import analytics4.CommonEvent
import analytics4.ScreenEvent
import app.payment2.DocumentType
import app.payment2.EditMode
import app.profile.nav.ProfileEvents
import profile.edit.DocumentNumberListener

class ProfileAnalyticsTracker(
    private val analytics: AnalyticsContainer,
    private val editMode: EditMode,
) : DocumentNumberListener {

    override fun showDocument(documentType: DocumentType) {
        when (documentType) {
            // A vehicle save logs document_saved_event in every edit mode.
            DocumentType.VEHICLE -> analytics.onItem(
                CommonEvent(ProfileEvents.documents_event_category, ProfileEvents.document_saved_event)
            )
            DocumentType.DRIVER_LICENSE -> {
                // For example, DRIVER_LICENSE in ADD_FIRST logs first_document_saved_event, while
                // in EDIT or ADD_ANOTHER it logs document_saved_event.
                val rateLabel = if (editMode == EditMode.ADD_FIRST) {
                    ProfileEvents.first_document_saved_event
                } else {
                    ProfileEvents.document_saved_event
                }
                analytics.onItem(CommonEvent(ProfileEvents.documents_event_category, rateLabel))
            }
            else -> Unit
        }
    }

    override fun openPicker() {
        analytics.onItem(CommonEvent(ProfileEvents.recognizer_event_category, ProfileEvents.recognizer_opened_event))
    }

    /**
     * Logged as a screen event rather than a common event. The presenter calls this with VEHICLE
     * when recognizer results fill the fields.
     */
    override fun hideDocument(documentType: DocumentType) {
        when (documentType) {
            DocumentType.VEHICLE -> analytics.onItem(ScreenEvent(ProfileEvents.vehicle_recognized_screen))
            DocumentType.DRIVER_LICENSE -> analytics.onItem(ScreenEvent(ProfileEvents.driver_license_recognized_screen))
            else -> Unit
        }
    }

    /**
     * The picker close goes under the documents category, while openPicker uses the recognizer
     * category.
     */
    override fun closePicker() {
        analytics.onItem(CommonEvent(ProfileEvents.documents_event_category, ProfileEvents.picker_closed_event))
    }

}
