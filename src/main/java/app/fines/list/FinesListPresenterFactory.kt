/*
 * Holds the dependencies that fines list presenters share and builds one presenter for each
 * document and widget pair, adding the per-call arguments to them.
 */
package app.fines.list

import android.content.res.Resources
import app.callbacks5.ReadyCheck
import app.callbacks5.ScreenResolver
import ui.fines.FinesView
import fines.state.FinesStateLoader
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo
import app.widget.WidgetObserverRegistry
import app.fines.data.FinesLoader
import payment.callbacks.PaymentFormListener
import payment.callbacks.PaymentFormView
import ru.mibevia.fines.notifications.ui.NotificationChangeController

class FinesListPresenterFactory(
        private val finesRouter: PaymentFormView,
        private val documentRouter: PaymentFormListener,
        private val documentFinesStateRepository: FinesLoader,
        private val documentFinesStateInteractor: FinesStateLoader,
        private val notificationChangeController: NotificationChangeController,
        private val multiPaymentEnableProvider: ReadyCheck,
        private val documentNumberFormatter: ScreenResolver,
        private val resources: Resources,
        private val analyticsController: DocumentAnalytics
) {

    /**
     * Building the presenter starts its work at once, because its init subscribes and loads. The
     * invalid-document check is true only for a VehicleInfo whose isValid is false; any other
     * identifier type is never treated as invalid.
     */
    fun create(document: FinesIdentifier, widget: FinesView, recycleObserver: WidgetObserverRegistry): FinesListPresenter {
        return FinesListPresenter(document,
                { document is VehicleInfo && !document.isValid },
                widget, finesRouter, documentRouter,
                documentFinesStateRepository, documentFinesStateInteractor,
                notificationChangeController, multiPaymentEnableProvider,
                documentNumberFormatter, recycleObserver, analyticsController, resources)
    }

}
