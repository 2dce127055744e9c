/*
 * Drives a payment web screen. It requests a payment URL, shows the page in a web view, and
 * watches navigations for the success, error and pending result URLs. Screen state lives in two
 * properties registered with the state registry: a PaymentState and the last loaded URL. Server
 * responses, page progress, load errors, HTTP errors and intercepted URLs all lead into show*
 * methods that update the status view and the stored state. Result URLs pass on to callbacks,
 * analytics and the router.
 */
package fines.payment2

import android.net.Uri

import app.callbacks2.ResultCallback
import app.callbacks2.ValidationListener
import app.nps.NpsFlag
import app.nps3.BackNavigationHandler
import app.nps3.NpsRouter
import app.payment.PaymentStrings
import app.payment.model.PaymentInfo
import app.web.UrlRequest
import app.web.WebViewController
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import state.StateRegistry2
import app.background.BackgroundError
import state.StateProperty as StateValue
import state.StringStateProperty as StringStateValue
import payment2.PaymentPresenter
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlResponse
import toast.Toaster

/**
 * paymentParams and paymentCompletionListener may be null; a null paymentParams skips the
 * callbacks, analytics and routing on success.
 */
class PaymentWebPresenter(
    private val paymentParams: PaymentInfo?,
    private val webWidget: PaymentWebWidget,
    private val backNavigationHandler: BackNavigationHandler,
    private val paymentRouter: NpsRouter,
    private val paymentUrlInteractor: PaymentPresenter,
    private val webInteractor: WebViewController,
    private val backButtonController: BackButtonRegistry,
    private val successPaymentCallback: ResultCallback,
    private val processingPaymentCallback: ValidationListener,
    private val paymentCompletionListener: NpsFlag?,
    private val analytics: PaymentAnalytics,
    stateRegistry: StateRegistry2,
    private val toaster: Toaster
) {

    /**
     * Last screen state; retryPayment branches on it, and onProgressChanged ignores progress while
     * it is ERROR or PAYMENT_ERROR.
     */
    private val paymentStateProperty = StateValue<PaymentState>("payment_state")
    /**
     * Holds a redirect URL that is not a result URL, so loadPaymentUrl can load it directly
     * instead of calling pay() again.
     */
    private val paymentUrlState = StringStateValue("payment_url")

    init {
        // Both properties are registered before init reads them, since loadPaymentUrl checks
        // paymentUrlState during init.
        stateRegistry.register(paymentStateProperty)
        stateRegistry.register(paymentUrlState)
        registerBackHandler()
        setupWebWidget()
        subscribeWebEvents()

        // The response handlers are passed to the interactor before loadPaymentUrl may call pay(),
        // so they are in place when that request runs.
        startPaymentRequest()
        loadPaymentUrl()

        analytics.trackScreenOpened()
    }

    /**
     * Returns true for the three result URLs after acting on them, and false for any other URL.
     */
    private fun shouldOverrideUrl(url: Uri): Boolean {
        val s = url.toString()
        return handleUrl(s)
    }

    private fun setupWebWidget() {
        showLoading()
        // Pull-to-refresh and the status view's retry button both lead to retryPayment.
        webWidget.refreshLayout().setOnRefreshListener { onWebRetry() }
        webWidget.statusView().setRetryClickListener { onRetryButtonClicked() }
    }

    private fun onWebRetry() {
        retryPayment()
    }

    private fun onRetryButtonClicked() {
        retryPayment()
    }

    private fun loadPaymentUrl() {
        // With no stored URL a new request is made through pay(), and its outcome arrives through
        // the handlers from startPaymentRequest.
        if (!paymentUrlState.hasValue()) {
            paymentUrlInteractor.pay()
        } else {
            webInteractor.loadUrl(UrlRequest(paymentUrlState.get()))
        }
    }

    private fun retryPayment() {
        // Request errors run loadPaymentUrl again, an unrecoverable error leaves through back
        // navigation, and any other state reloads the page; PROGRESS is set afterwards in all
        // cases.
        when (paymentStateProperty.get()) {
            PaymentState.ERROR, PaymentState.PAYMENT_ERROR -> loadPaymentUrl()
            PaymentState.UNRECOVERABLE_ERROR -> backNavigationHandler.handleBack()
            else -> webInteractor.reload()
        }
        paymentStateProperty.set(PaymentState.PROGRESS)
    }

    private fun showUnrecoverableError() {
        paymentStateProperty.set(PaymentState.UNRECOVERABLE_ERROR)

        webWidget.statusView().setTitle(PaymentStrings.unrecoverableErrorTitle)
        webWidget.statusView().setMessage(PaymentStrings.unrecoverableErrorMessage)
    }

    private fun showContent() {
        // Stops the pull-to-refresh indicator and hides the status view once the page counts as
        // loaded.
        webWidget.refreshLayout().stopRefreshing()
        webWidget.statusView().hide()
        paymentStateProperty.set(PaymentState.CONTENT)
    }

    private fun showError() {
        // A load error shows only a title, with the message line hidden.
        webWidget.statusView().hideMessage()
        webWidget.statusView().setTitle(PaymentStrings.loadErrorTitle)
        paymentStateProperty.set(PaymentState.ERROR)
    }

    private fun showLoading() {
        webWidget.statusView().showProgress()
    }

    /**
     * Handles the error that lists fines to leave out. With no params it shows the load error, and
     * a single-fine payment ends as unrecoverable. Otherwise the remaining fines reopen the
     * personal form.
     */
    private fun processWebResponse(error: BackgroundError) {
        val params = paymentParams;
        if (params == null) {
            showError()
            return
        }

        if (params.isSingleFine) {
            showUnrecoverableError()
        } else {
            // The payload is cast to a list of fine ids, and fines whose ids are in it are
            // dropped; fines A, B and C with payload [B] leave A and C.
            val paidFinesIds = error.payload as List<String>
            val paidFines = params.fines.asSequence()
                .filter { !paidFinesIds.contains(it.id)}
                .toList()
            // If every fine was left out, nothing remains to pay, so the error is unrecoverable.
            if (paidFines.isEmpty()) {
                showUnrecoverableError()
            } else {
                paymentRouter.openPersonalForm(paidFines, params.document, true)
            }
        }
    }

    private fun showPaymentError() {
        paymentStateProperty.set(PaymentState.PAYMENT_ERROR)

        webWidget.statusView().setTitle(PaymentStrings.paymentErrorTitle)
        webWidget.statusView().setMessage(PaymentStrings.paymentErrorMessage)
    }

    private fun startProcessingPayment() {
        // The processing callback gets the document and fine names only when params exist; the
        // state change and closeAll run either way.
        val p = paymentParams;
        if (p != null) {
            val names = p.fineNames
            processingPaymentCallback.onResult(p.document, names)
        }

        paymentStateProperty.set(PaymentState.PROCESSING_PAYMENT)
        paymentRouter.closeAll()
    }

    private fun finishPayment() {
        val p = paymentParams;
        // Without params nothing happens here: no callback, analytics or navigation.
        if (p != null) {
            val names = p.fineNames
            successPaymentCallback.onResults(p.document, names)
            // Turns on the completion flag when one was supplied.
            paymentCompletionListener?.enabled = true

            // A single-fine payment is tracked as trackPaidSuccess and any other as trackUnpaid;
            // home opens in both cases.
            if (p.isSingleFine) {
                analytics.trackPaidSuccess()
            } else {
                analytics.trackUnpaid()
            }
            paymentRouter.openHome()
        }
    }

    private fun handleUrl(s: String): Boolean {
        return when (s) {
            "https://pay/success" -> {
                finishPayment()
                true
            }

            "https://pay/error" -> {
                showPaymentError()
                true
            }

            "https://pay/pending" -> {
                startProcessingPayment()
                true
            }

            else -> {
                false
            }
        }
    }

    private fun registerBackHandler() {
        // The handler always returns true, so this screen takes every back press.
        backButtonController.add { handleBackPress() }
    }

    private fun handleBackPress(): Boolean {
        // Back navigation runs only when the web view has no page to go back to.
        if (!webInteractor.goBack()) {
            backNavigationHandler.handleBack()
        }
        return true
    }

    private fun startPaymentRequest() {
        // Passes three handlers: one for loading, one for the response and one for errors.
        paymentUrlInteractor.loadPaymentUrl(
            { this.showLoading() },
            { response: PaymentUrlResponse ->
                val message = response.message
                // Any server message is shown as a toast before the redirect is handled.
                if (message != null) {
                    toaster.showText(message)
                }

                val redirectUrl = response.redirectUrl
                // A redirect that is already a result URL is acted on at once without loading; any
                // other URL is stored for retries and then loaded.
                when (redirectUrl) {
                    "https://pay/success", "https://pay/error", "https://pay/pending" -> {
                        handleUrl(redirectUrl)
                    }

                    else -> {
                        paymentUrlState.set(redirectUrl)
                        webInteractor.loadUrl(UrlRequest(redirectUrl))
                    }
                }
            },
            { error: BackgroundError? ->
                // error 666 carries the ids of fines to leave out of the payment
                if (error != null && error.code == 666) {
                    processWebResponse(error)
                } else {
                    // Any other error, including a null one, shows the load error.
                    showError()
                }
            }
        )
    }

    private fun subscribeWebEvents() {
        // Progress, resource errors, background errors and navigations each go to a handler below.
        webInteractor.addLoadingListener { s, i -> onProgressChanged(s, i) }
        webInteractor.addResourceErrorListener { i, sequence, s -> onReceivedError(i, sequence, s) }
        webInteractor.addBackgroundErrorListener { i, sequence, s -> onHttpError(i, sequence, s) }
        webInteractor.addUriFilter { uri -> shouldOverrideUrl(uri) }
    }

    private fun onProgressChanged(s: String, i: Int) {
        // Progress is ignored while an error is showing, so a late progress event cannot hide the
        // error view.
        if (paymentStateProperty.get() != PaymentState.ERROR && paymentStateProperty.get() != PaymentState.PAYMENT_ERROR) {
            // the page counts as loaded from 90% progress on
            if (i >= 90) {
                showContent()
            } else if (!webWidget.refreshLayout().isShown()) {
                webWidget.statusView().showProgress()
            }
        }
    }

    private fun onReceivedError(i: Int, sequence: CharSequence, s: String) {
        // Any resource error shows the load error, whatever its arguments.
        showError()
    }

    private fun onHttpError(i: Int, sequence: CharSequence, s: String) {
        // Only a first argument of 500 shows the load error; any other value leaves the state
        // unchanged.
        if (i == 500) {
            showError()
        }
    }
}
