/*
 * Drives the personal-data step of fine payment. It loads payment methods in the background, keeps
 * the chosen method in a state registry and sends the user to the next screen. The init block
 * wires the form and method list, sets up the loader callbacks and then starts the load. It also
 * takes over the back button. The pay button is re-evaluated whenever the text or the selected
 * method changes. Paying checks that a method is chosen, saves the full name and hands a
 * PaymentInfo to the router.
 */
package ru.mibevia.fines.pay.ui.form

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import com.norlavia.android.alrevio.interact.BgInteractor
import app.nps.PaymentDocument
import app.callbacks2.ErrorCallback
import app.payment.PaymentFine
import payment.form.PaymentAnalytics
import payment.form.PaymentFormView
import keyboard.KeyboardWidget
import app.payment5.PaymentFormLoader
import app.payment5.PaymentMethodListController
import app.payment.model.PaymentInfo
import app.nps3.BackNavigationHandler
import app.nps3.NpsRouter
import app.payment3.PaymentFormStorage
import app.payment3.PaymentMethod
import app.payment3.summarize
import app.payment3.PaymentMethodsLoader
import state.StateRegistry
import state.delegate.DelegateMisuseGuard
import state.delegate.StateDelegateBuilder
import app.state.StateDelegate
import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty

internal class PaymentFormController(

    private val fines: List<PaymentFine>,

    private val document: PaymentDocument,

    private val isEditable: Boolean,

    lifecycle: Lifecycle,

    stateRegistry: StateRegistry,

    private val keyboardWidget: KeyboardWidget,

    private val paymentFormWidget: PaymentFormView,

    private val paymentMethodListWidget: PaymentMethodListController,

    private val paymentRouter: NpsRouter,

    backButtonController: BackButtonRegistry,

    backNavigationHandler: BackNavigationHandler,

    private val paymentFormStorage: PaymentFormStorage,

    private val paymentFormRepository: PaymentMethodsLoader,

    private val bgInteractor: BgInteractor,

    private val errorTracker: ErrorCallback,

    private val analyticsController: PaymentAnalytics,

    ) : DefaultLifecycleObserver {

    /**
     * The selection lives in the StateRegistry under the key "selected_payment_method" rather than
     * in a plain field, and it starts as null.
     */
    private var selectedPaymentMethod: PaymentMethod? by SelectedPaymentMethodDelegateProvider("selected_payment_method", stateRegistry)

    class SelectedPaymentMethodDelegateProvider(
        private val name: String?,
        private val registry: StateRegistry
    ) : PropertyDelegateProvider<Any, StateDelegate<PaymentMethod?>> {
        override fun provideDelegate(thisRef: Any, property: KProperty<*>): StateDelegate<PaymentMethod?> {
            // An explicit name takes precedence; only when it is null does the property's own name
            // become the state key.
            DelegateMisuseGuard(PaymentMethod::class, name ?: property.name).ensureNotList()
            val state = StateDelegateBuilder(
                PaymentMethod::class,
                name ?: property.name,
                registry,
                null
            ).createDelegate()
            // This is an unchecked cast: the builder's result is assumed to be a nullable
            // PaymentMethod property.
            return StateDelegate(state as state.StateProperty<PaymentMethod?>)
        }
    }

    /**
     * The loader callbacks are configured in bindInteractor before requestPaymentMethods binds a
     * PaymentFormLoader instance, so start, success and error for that load reach the handlers.
     */
    init {
        lifecycle.addObserver(this)
        bindFormWidget()
        bindMethodList()
        bindInteractor()
        requestPaymentMethods()

        // The lambda always returns true, so every back press is consumed here and the decision is
        // delegated to backNavigationHandler.
        backButtonController.add {
            backNavigationHandler.handleBack()
            return@add true
        }

        analyticsController.trackScreenView()
    }

    override fun onPause(owner: LifecycleOwner) {
        keyboardWidget.hide()
    }

    private fun bindFormWidget() {
        paymentFormWidget.bindFineUi(fines.summarize())
        paymentFormWidget.setFullName(paymentFormStorage.fullName)
        paymentFormWidget.setErrorVisible(isEditable)
        paymentFormWidget.setOnPayClickListener { fullName ->
            keyboardWidget.hide()
            paymentFormStorage.saveFullName(fullName)
            proceedToPayment(fullName, selectedPaymentMethod)
        }
        paymentFormWidget.onTextChange = { updatePayButton() }
    }

    private fun bindMethodList() {
        paymentMethodListWidget.setSelectListener { paymentMethod ->
            analyticsController.trackPaymentSuccess(paymentMethod.type)
            selectedPaymentMethod = paymentMethod
            updatePayButton()
        }
    }

    private fun bindInteractor() {
        bgInteractor.newBuilder(PaymentFormLoader::class.java)
            .onStart { onInteractorStart() }
            .onError { _, _ -> onInteractorFinish() }
            .onSuccess { _, response -> onMethodsLoaded(response) }
            .build()
    }

    private fun onInteractorStart() {
        paymentMethodListWidget.showLoading()
    }

    private fun onInteractorFinish() {
        paymentMethodListWidget.apply {
            hideLoading()
            showError()
        }
    }

    /**
     * A null or empty list is treated the same as a failed load and shows the error state instead
     * of an empty list.
     */
    private fun onMethodsLoaded(response: List<PaymentMethod>?) {
        paymentMethodListWidget.hideLoading()
        if (response.isNullOrEmpty()) {
            paymentMethodListWidget.showError()
        } else {
            paymentMethodListWidget.setItems(response)
        }
    }

    private fun proceedToPayment(fullName: String, paymentMethod: PaymentMethod?) {
        // If no method is chosen, the controller reports an error and does not navigate. Analytics
        // for the start of payment fire only after the screen has been opened.
        if (paymentMethod == null) {
            errorTracker.onError(IllegalStateException("Попытка оплатить штрафы, когда не выбран ни один способ оплаты."))
            return
        }
        paymentRouter.openScreen(
            PaymentInfo(
                fines = fines,
                document = document,
                fullName = fullName,
                paymentMethod = paymentMethod
            )
        )
        analyticsController.trackPaymentStart(paymentMethod.type)
    }

    private fun getFieldCount() = paymentFormWidget.fullNameLength

    private fun requestPaymentMethods() {
        // Only the fine ids are sent to the loader, so the available methods are requested for
        // exactly these fines.
        val ids = fines.map { it.id }
        bgInteractor.bind(PaymentFormLoader(ids, paymentFormRepository))
    }

    private fun updatePayButton() {
        // Both conditions must hold. With a method selected, a full name of length 2 keeps the
        // button disabled and length 3 enables it. With no method selected, any name length leaves
        // it disabled.
        paymentFormWidget.setPayEnabled(selectedPaymentMethod != null && getFieldCount() >= 3)
    }
}
