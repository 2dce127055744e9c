/*
 * Drives the driver-license number edit screen. On construction it fills the editor with an
 * existing document, ties the button's enabled state to the editor's validity, and sets the button
 * label from the edit mode. A button click reads the entered number and either adds it to the
 * repository or replaces the old one. It then calls the router's onStart, schedules a sync and
 * calls showDocument. All wiring happens in init, so every collaborator must be usable when the
 * presenter is constructed.
 */
package app.license.edit

import app.profile.callbacks.DocumentSelectionListener
import documents.DriverLicenseDocument
import app.payment2.DocumentType
import app.payment2.EditMode
import app.res.ids.Strings
import app.settings.callbacks.SettingsCallbacks
import state.StateRegistry
import app.sync2.DocsSyncScheduler
import profile.edit.DocumentNumberListener
import ru.mibevia.fines.profile.core.document.edit.ui.KeyboardEditInfoController
import search.DriverLicenseRepository

class LicenseEditPresenter(
    private val numberInfo: DriverLicenseDocument?,
    private val licenseEditWidget: CheckFinesButtonController,
    private val editInfoController: KeyboardEditInfoController<DriverLicenseDocument>,
    private val licenseRepository: DriverLicenseRepository,
    private val syncInteractor: DocsSyncScheduler,
    private val documentEditRouter: SettingsCallbacks,
    private val analyticsController: DocumentNumberListener,
    private val documentCacheInvalidator: DocumentSelectionListener,
    private val stateRegistry: StateRegistry,
    private val editMode: EditMode,
) {

    init {
        bindViews()
        // Called once per construction, while its counterpart showDocument runs only after a save
        // in the click handler.
        analyticsController.hideDocument(DocumentType.DRIVER_LICENSE)
    }

    private fun bindViews() {
        /*
         если редактирование, то вначале подставляем номер и при этом
         делаем кнопку активной, если активность изменилась сохраняем это состояние
         */
        if (numberInfo != null && !stateRegistry.isRestored()) {
            // Skipped when state is restored, so whatever the editor already holds is not
            // overwritten by the original number.
            editInfoController.setNumberInfo(numberInfo)
        }
        editInfoController.setValidityListener { flag: Boolean -> licenseEditWidget.setButtonEnabled(flag) }
        // The listener is set first and validity is pushed once, so the button's enabled state is
        // correct before any edit happens.
        editInfoController.notifyValidityChanged()
        licenseEditWidget.setClickListener {
            val newInfo = editInfoController.getNumberInfo()
            // A null result saves nothing and skips navigation, sync and showDocument.
            if (newInfo == null) return@setClickListener
            // numberInfo picks the case: null means a new document is added; otherwise the old
            // document is replaced and then passed to onDocumentSelected.
            if (numberInfo == null) {
                licenseRepository.add(newInfo)
            } else {
                licenseRepository.replace(numberInfo, newInfo)
                documentCacheInvalidator.onDocumentSelected(numberInfo)
            }
            documentEditRouter.onStart()
            syncInteractor.schedule()
            analyticsController.showDocument(DocumentType.DRIVER_LICENSE)
        }
        showTitle()
    }

    private fun showTitle() {
        // The when covers every EditMode, for example EDIT gives Strings.editTitle, and the chosen
        // string becomes the button's text.
        val titleResId: Int = when (editMode) {
            EditMode.ADD_FIRST -> Strings.addFirstTitle
            EditMode.EDIT -> Strings.editTitle
            EditMode.ADD_ANOTHER -> Strings.addAnotherTitle
        }
        licenseEditWidget.setButtonText(titleResId)
    }
}
