/*
 * Binds the fines menu to its actions. The constructor only registers an init action with the
 * widget host. When the host invokes that action with a FinesMenuWidget, it sets the profile and
 * add-document callbacks.
 */
package app.fines.menu

import app.documents.selector.DocumentTypeSelectorController
import app.fines.list.DocumentAnalytics
import fines.RouteLauncher
import widget.WidgetActionHost

class MenuActionBinder(
    finesMenuRouter: RouteLauncher,
    lazyMenuWidget: WidgetActionHost<FinesMenuWidget>,
    documentTypeSelectorDialogController: DocumentTypeSelectorController,
    analyticsController: DocumentAnalytics,
) {

    init {
        lazyMenuWidget.setInitAction { menuWidget ->
            wireActions(
                finesMenuRouter,
                documentTypeSelectorDialogController,
                analyticsController,
                menuWidget
            )
        }
    }

    private fun wireActions(
        finesMenuRouter: RouteLauncher,
        documentTypeSelectorDialogController: DocumentTypeSelectorController,
        analyticsController: DocumentAnalytics,
        menuWidget: FinesMenuWidget,
    ) {
        menuWidget.setProfileClickListener {
            finesMenuRouter.openRoute()
        }
        menuWidget.setAddDocumentClickListener {
            // Adding a document shows the type selector and then records an analytics event, in
            // that order, on every click.
            documentTypeSelectorDialogController.show()
            analyticsController.trackVehicleDocumentRenewed()
        }
    }

}
