/*
 * Carries out the payment flow's NpsRouter navigation. Most moves replace the fragment in one
 * container with the payment, result, home or personal-form screen. goBack finishes the activity,
 * and surveys are handed to the outer router. Each replace uses commit without addToBackStack, so
 * it runs asynchronously and adds no back-stack entry.
 */
package app.payment6

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import app.activityresult.ActivityRouter
import app.nps.PaymentDocument
import app.nps3.NpsRouter
import app.payment.PaymentFine
import app.payment.model.PaymentInfo
import app.navigation.Router
import pp.PaymentFragment
import app.payment.ui.PaymentFragment as PaymentHomeFragment
import app.payment.ui.PaymentResultFragment
import payment.form.PaymentFormFragment

class PaymentFinesRouter(
    private val activityRouter: ActivityRouter,
    private val outRoute: Router,
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int
): NpsRouter {

    override fun openScreen(paymentInfo: PaymentInfo) {
        fragmentManager.beginTransaction()
            .replace(containerId, PaymentFragment.newInstance(paymentInfo))
            .commit()
    }

    override fun goBack() {
        activityRouter.finishActivity()
    }

    /**
     * Shows the payment result screen in the container. Nothing is popped and the activity stays
     * open.
     */
    override fun closeAll() {
        fragmentManager.beginTransaction()
            .replace(containerId, PaymentResultFragment.create())
            .commit()
    }

    override fun openHome() {
        fragmentManager.beginTransaction()
            .replace(containerId, PaymentHomeFragment.create())
            .commit()
    }

    /**
     * The activity router is passed along with the survey slug and id so the outer router can
     * start the survey from this activity.
     */
    override fun openSurvey(slug: String, id: Int) {
        outRoute.openNps(activityRouter, slug, id)
    }

    /**
     * The fines, the optional document and the single-fine flag are passed straight through to the
     * form fragment's factory.
     */
    override fun openPersonalForm(fines: List<PaymentFine>, paymentDocument: PaymentDocument?, isSingleFine: Boolean) {
        fragmentManager
            .beginTransaction()
            .replace(containerId, PaymentFormFragment.newInstance(fines, paymentDocument, isSingleFine))
            .commit()
    }
}
