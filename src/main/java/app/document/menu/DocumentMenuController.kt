/*
 * Wires the remove action for one document: the menu is shown only when the store holds more than
 * one document, picking remove opens a confirmation dialog, and confirming deletes the document
 * and navigates away.
 */
package app.document.menu

import android.view.MenuItem
import app.dialog.FinesDialogView
import documents.Document
import app.menu.MenuHost
import menu.MenuProvider
import app.documents.DocumentSelectionListener as ProfileNavigator
import app.profile.callbacks.DocumentSelectionListener
import app.res.ids.ViewIds
import app.settings.callbacks.SettingsCallbacks
import app.sync2.DocsSyncScheduler
import search.DocumentStore

class DocumentMenuController(
    openedFromProfile: Boolean,
    document: Document,
    menuWidget: MenuProvider,
    menuHost: MenuHost,
    removeDialogWidget: FinesDialogView,
    documentEditRouter: SettingsCallbacks,
    documentRepository: DocumentStore<Document>,
    documentInvalidator: DocumentSelectionListener,
    syncInteractor: DocsSyncScheduler,
    profileRouter: ProfileNavigator
) {

    init {

        // With zero or one document the menu provider is never added to the host, so the remove
        // item cannot be reached there.
        if (documentRepository.count() > 1) {
            menuHost.addMenuProvider(menuWidget)
        }
        // On confirm the steps run in order: remove from the store, notify the listener, schedule
        // sync, then go back to the profile or call the edit router's onStart, depending on
        // openedFromProfile.
        removeDialogWidget.setClickListener(yesListener = {
            documentRepository.remove(document)
            documentInvalidator.onDocumentSelected(document)
            syncInteractor.schedule()
            if (openedFromProfile) profileRouter.goBack()
            else documentEditRouter.onStart()
        })

        menuWidget.setItemClickListener(ViewIds.remove) { onRemoveMenuItem(removeDialogWidget, it) }

    }

    private fun onRemoveMenuItem(dialog: FinesDialogView, item: MenuItem): Boolean {

        dialog.show()
        // Returning true marks the menu click as handled.
        return true

    }

}
