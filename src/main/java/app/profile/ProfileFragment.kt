/*
 * Builds the profile screen that lists payment cards and hands its widgets to a CardsPresenter.
 * Two dialog launchers, one to confirm removing a card and one showing progress, are each bound to
 * the state registry under their own key before the presenter gets them. One toolbar controller is
 * shared by the navigation controller and the presenter. Background work runs through a
 * BgInteractor tied to the view lifecycle.
 */
package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.cards4.CardsListWidget
import app.cards4.CardsPresenter
import app.cards4.DialogFactory as RemoveCardDialogFactory
import app.dialogs.AlrevioDialogFactory as ProgressDialogFactory
import app.profile.nav.ProfileEvents
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileLayouts
import app.profile.nav.ProfileDependencies as ProfileScope
import app.profile.toolbar.ProfileNavigationController
import toolbar.ToolbarConfigurator as ToolbarController
import com.norlavia.android.alrevio.AlrevioFragment
import com.norlavia.android.alrevio.interact.BgInteractor
import dialogs.DialogLauncher
import dialogs.WidgetStateBinding
import focus.ServiceLocator
import app.documents.flow.RouterProvider as ProfileNavigator

class ProfileFragment : AlrevioFragment() {
    /**
     * Resolved from the service locator once, when the fragment is constructed. It supplies the
     * background executor, the cards source, the device id manager and analytics.
     */
    private val profileScope = ServiceLocator.get(ProfileScope::class.java)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ProfileLayouts.profile, container, false).also {
            val removeDialog = DialogLauncher(
                dialogRegistry(), RemoveCardDialogFactory(requireContext())
            )

            // The "remove_card" key must stay distinct from "remove_card_progress", so each
            // dialog's state is saved and restored separately.
            WidgetStateBinding(removeDialog, stateRegistry(), "remove_card")

            val loadingDialog = DialogLauncher(
                dialogRegistry(),
                ProgressDialogFactory(requireContext(), ProfileEvents.removing_card)
            )

            WidgetStateBinding(
                loadingDialog, stateRegistry(),
                "remove_card_progress",
            )

            // A hard cast: any host that is not an AppCompatActivity throws here.
            val toolbarController = ToolbarController(
                it.findViewById(ProfileIds.toolbar),
                requireActivity() as AppCompatActivity
            )

            // The host must also implement the router provider, or the cast throws. The controller
            // is built for its wiring and is not stored.
            ProfileNavigationController(
                toolbarController,
                (requireActivity() as ProfileNavigator).getRouter()
            )

            // Not stored in a field. It is handed both dialog launchers, the toaster and the state
            // registry, and does its background work through the lifecycle-bound BgInteractor.
            CardsPresenter(
                toolbarWidget = toolbarController,
                cardsListWidget = CardsListWidget(
                    it.findViewById(ProfileIds.profile_cards_rv),
                    it.findViewById(ProfileIds.placeholder)
                ),
                removeCardDialogWidget = removeDialog,
                removeCardProgressDialogWidget = loadingDialog,
                bgInteractor = BgInteractor(profileScope.bg, viewLifecycle),
                cardsRepository = profileScope.cardsSource,
                belneLio = profileScope.belneLio,
                deviceIdManager = profileScope.deviceIdManager,
                toaster = toaster(),
                analyticsController = ProfileAnalyticsTracker(
                    analyticsContainer = profileScope.analyticsContainer
                ),
                stateRegistry = stateRegistry()
            )
        }
    }

    companion object {
        /**
         * The screen takes no arguments, so no bundle is set.
         */
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }
}
