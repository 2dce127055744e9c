/*
 * Builds intents that open ProfileActivity on a given section. Each intent carries
 * extra_profile_section, and the editing screens also get an edit mode and usually a document
 * type. Vehicle onboarding uses ADD_FIRST and passes skipOnboards. The two add intents use
 * ADD_ANOTHER with extra_from_documents set to false, and editing passes the document itself with
 * EDIT.
 */
package app.profile.nav

import android.content.Context
import android.content.Intent
import documents.Document
import app.payment2.DocumentType
import app.payment2.EditMode
import ru.mibevia.fines.profile.ui.ProfileActivity

class ProfileNavigator {
    /**
     * ProfileSection is an enum and therefore Serializable, which is how putExtra stores it.
     */
    private fun createIntent(context: Context, section: ProfileSection): Intent =
        Intent(context, ProfileActivity::class.java).putExtra("extra_profile_section", section)

    fun newVehicleDocsIntent(context: Context, skipOnboards: Boolean): Intent = createIntent(context, ProfileSection.DOCS_EDIT)
        .putExtra("extra_document_type", DocumentType.VEHICLE)
        .putExtra("extra_edit_mode", EditMode.ADD_FIRST)
        .putExtra("extra_skip_onboards", skipOnboards)

    fun addDriverLicenseIntent(context: Context): Intent = createIntent(context, ProfileSection.DOCS_EDIT)
        .putExtra("extra_edit_mode", EditMode.ADD_ANOTHER)
        .putExtra("extra_document_type", DocumentType.DRIVER_LICENSE)
        .putExtra("extra_from_documents", false)

    fun addVehicleIntent(context: Context): Intent = createIntent(context, ProfileSection.DOCS_EDIT)
        .putExtra("extra_edit_mode", EditMode.ADD_ANOTHER)
        .putExtra("extra_document_type", DocumentType.VEHICLE)
        .putExtra("extra_from_documents", false)

    /**
     * The cards intent and the documents list intent carry only the section extra.
     */
    fun cardsIntent(context: Context): Intent = createIntent(context, ProfileSection.CARDS)

    fun documentsListIntent(context: Context): Intent = createIntent(context, ProfileSection.DOCS_LIST)

    fun editDocumentIntent(context: Context, document: Document): Intent = createIntent(context, ProfileSection.DOCS_EDIT)
        .putExtra("extra_edit_mode", EditMode.EDIT)
        .putExtra("extra_document", document)
}
