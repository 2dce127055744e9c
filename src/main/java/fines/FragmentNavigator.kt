/*
 * Implements payment-form navigation in two ways: some calls push a fragment into the container
 * and record it on the back stack, while others hand off to the route listener with the activity
 * router. goBack either pops that stack or finishes the activity.
 */
package fines

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.activityresult.ActivityRouter
import app.documents2.AllFinesFragment
import app.documents2.DocumentFinesFragment
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.fines.type.FineType
import app.routing2.RouteListener
import payment.callbacks.PaymentFormView
import survey.SurveyFragment

class FragmentNavigator(
    private val activityRouter: ActivityRouter,
    private val outRoute: RouteListener,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
) : PaymentFormView {
    /**
     * More than one entry is needed before a pop, so the first recorded screen is never popped
     * away; with one entry or none left, goBack finishes the activity.
     */
    private fun canPop(): Boolean = fragmentManager.backStackEntryCount > 1

    /**
     * Each replacement is added to the back stack under no name, and this is what canPop counts.
     */
    private fun replaceFragment(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun goBack() {
        if (canPop()) {
            // Popping after state is saved would throw in FragmentManager, so the back request is
            // dropped here rather than deferred.
            if (fragmentManager.isStateSaved) return
            fragmentManager.popBackStack()
        } else {
            activityRouter.finishActivity()
        }
    }

    override fun showFines(fines: List<Fine>, document: FinesIdentifier) {
        outRoute.onEnterAll(activityRouter, fines, document)
    }

    override fun showFineType(document: FinesIdentifier, fineType: FineType) {
        replaceFragment(DocumentFinesFragment.newInstance(document, fineType))
    }

    override fun showFine(fine: Fine, document: FinesIdentifier) {
        outRoute.onEnter(activityRouter, fine, document)
    }

    override fun showMain() {
        outRoute.onExit(activityRouter)
    }

    override fun showSurvey(surveyUrl: String) {
        replaceFragment(SurveyFragment.newInstance(surveyUrl))
    }

    override fun showHelp() {
        replaceFragment(AllFinesFragment.newInstance())
    }
}
