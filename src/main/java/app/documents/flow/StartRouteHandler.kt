/*
 * Turns launch extras into the first screen of the document flow and wires the back button to
 * DocumentRouter.goBack. All of this runs from the constructor. The back handler is registered on
 * every construction, but routing happens only when isFreshScreen is true, so a recreated screen
 * keeps its restored fragments. Missing or unrecognised extras fall back to goBack.
 */
package app.documents.flow

import android.os.Bundle
import app.payment2.DocumentType
import app.payment2.EditMode
import app.profile.nav.ProfileSection
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import com.norlavia.android.alrevio.controller.back.BackHandler
import documents.Document

/**
 * Registers back button handling through [router] and, on a fresh start,
 * routes to the screen described by [extras].
 */
class StartRouteHandler(
    isFreshScreen: Boolean,
    private val extras: Bundle,
    private val backButtonController: BackButtonRegistry,
    private val router: DocumentRouter
) {

    init {
        registerBackHandler()
        if (isFreshScreen) {
            routeFromExtras()
        }
    }

    private fun registerBackHandler() {
        backButtonController.add(BackHandler {
            router.goBack()
            true
        })
    }

    private fun routeFromExtras() {
        // Values are compared by equality with ProfileSection constants, so an absent key yields
        // null and lands in the else branch.
        when (extras["extra_profile_section"]) {
            ProfileSection.DOCS_LIST -> router.openDocumentList()
            ProfileSection.DOCS_EDIT -> {
                when (extras["extra_edit_mode"]) {
                    EditMode.ADD_FIRST -> {
                        val isSkipOnboards = extras.getBoolean("extra_skip_onboards", false)
                        // No document type is read from the extras here, so a first document
                        // always opens the vehicle screen.
                        router.openAddFirstDocument(DocumentType.VEHICLE, isSkipOnboards)
                    }
                    EditMode.ADD_ANOTHER -> {
                        // The safe cast turns a missing key, or a value of another type, into
                        // null, which routes back instead of crashing.
                        val documentType = extras.getSerializable("extra_document_type") as? DocumentType
                        if (documentType == null) {
                            router.goBack()
                        } else {
                            val isFromDocumentsList =
                                extras.getBoolean("extra_from_documents", false)
                            router.openAddAnotherDocument(documentType, isFromDocumentsList)
                        }
                    }
                    EditMode.EDIT -> {
                        val document = extras.getSerializable("extra_document") as? Document
                        if (document == null) {
                            router.goBack()
                        } else {
                            // isFromDocumentsList is fixed to false here, unlike the add-another
                            // branch, which reads extra_from_documents.
                            router.openEditDocument(document, false)
                        }
                    }
                    else -> router.goBack()
                }
            }
            ProfileSection.CARDS -> router.openCards()
            else -> router.goBack()
        }
    }

}
