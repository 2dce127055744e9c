/*
 * Runs the fines payment flow inside one activity. onCreate inflates the layout and turns on the
 * toolbar home button. It then builds a router over the fragment container, and a back handler
 * that needs that router. Finally it binds the toolbar's back action to the handler, so the router
 * must exist before the handler is built. The first form opens only when the container is empty.
 */
package ru.mibevia.fines.pay.ui

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.norlavia.android.alrevio.AlrevioActivity
import focus.ServiceLocator
import app.nps3.BackNavigationHandler
import app.nps3.NpsRouter
import app.nps3.NpsSurveyPresenter
import app.nps3.RouterProvider
import app.nps3.ToolbarBackBinder
import app.payment4.PaymentComponent as PaymentScope
import app.payment6.PaymentFinesRouter
import ru.mibevia.fines.pay.R
import toolbar.ToolbarConfig
import toolbar.ToolbarConfigurator

class PaymentActivity : AlrevioActivity(), RouterProvider {

    /**
     * The scope is looked up as soon as the activity is constructed, before onCreate, and then
     * supplies the exit route, cache and intent helper used below.
     */
    private val paymentScope: PaymentScope = ServiceLocator.get(PaymentScope::class.java)

    override lateinit var paymentRouter: NpsRouter

    lateinit var backNavigationHandler: BackNavigationHandler

    lateinit var toolbarWidget: ToolbarConfig

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_payment)

        val toolbarView: Toolbar = findViewById(R.id.toolbar)
        toolbarWidget = ToolbarConfigurator(toolbarView, this).apply {
            setHomeButtonEnabled(true)
        }

        paymentRouter = PaymentFinesRouter(
            activityRouter = activityRouter(),
            outRoute = paymentScope.outRoute,
            fragmentManager = supportFragmentManager,
            containerId = R.id.container
        )
        backNavigationHandler = NpsSurveyPresenter(
            router = paymentRouter,
            paymentCache = paymentScope.paymentCache,
            eventPrefix = "fines_nps",
        )
        ToolbarBackBinder(backNavigationHandler, toolbarWidget)

        // After recreation the fragment manager restores the previous fragment into the container,
        // so opening the form only on null avoids stacking a second copy.
        val container: Fragment? = supportFragmentManager.findFragmentById(R.id.container)
        if (container == null) {
            paymentRouter.openPersonalForm(
                fineList = paymentScope.intentHelper.getFineInfoList(intent),
                documentInfo = paymentScope.intentHelper.getDocumentInfo(intent)
            )
        }
    }
}
