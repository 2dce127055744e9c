/*
 * Builds the vehicle document edit screen. It inflates the layout, reads the edit mode, the
 * document and two flags from the fragment arguments, and creates the controllers, presenter and
 * widgets. None of these objects are kept in fields, so each one does its work from its
 * constructor and the objects it is given. One EditScreenRouter, one logo toolbar widget, the
 * navigator from the hosting activity and the profile scope from the service locator are shared
 * between several of them. The companion factory writes the argument keys that onCreateView reads
 * back.
 */
package app.profile.edit

import android.app.NotificationManager
import android.content.Context.NOTIFICATION_SERVICE
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dialog.FinesDialogController
import app.documentedit.DocumentEditWidget
import app.license.edit.ToolbarWithLogo as LogoToolbarWidget
import app.profile.edit2.ToolbarConfigurator
import app.document.menu.DocumentMenuController
import keyboard.KeyboardAdapter
import app.payment2.EditMode
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileLayouts
import app.profile.nav.ProfileMenus
import app.profile.nav.ProfileDependencies as ProfileScope
import com.norlavia.android.alrevio.AlrevioFragment
import dialogs.DialogLauncher
import menu.MenuProvider
import notification.setup.AppScopes
import onboarding.DataSourcesOnboardDialogFactory
import onboarding.OnboardAnalyticsLogger
import onboarding.OnboardingController
import onboarding.SorOnboardDialogFactory
import documents.VehicleDocument
import app.profile.toolbar.ProfileNavigationController
import ru.mibevia.fines.notifications.ui.permission.TiramisuNotificationsPermissionController
import ru.mibevia.fines.profile.core.document.edit.ui.KeyboardEditInfoController
import ru.mibevia.fines.profile.core.document.edit.ui.view.ValidatingEditText
import app.documents.flow.RouterProvider as ProfileNavigator
import focus.ServiceLocator

class EditDocumentFragment : AlrevioFragment() {

    /**
     * Resolved once per fragment instance; the cast throws if the locator returns anything other
     * than a ProfileScope.
     */
    private val profileScope: ProfileScope =
        ServiceLocator.get(ProfileScope::class.java) as ProfileScope

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        val root = inflater.inflate(ProfileLayouts.vehicle_edit_fragment, container, false)

        // A single router is shared by onboarding, the menu controller and the presenter, so its
        // one activity request is used for every screen result.
        val profileRouter = EditScreenRouter(
            activityRouter(),
            profileScope.outRoute,
            countingActivityRequestFactory()
        )

        // as? turns a missing or wrongly typed value into null, which then throws; newInstance
        // always stores a mode.
        val profileEditMode =
            arguments?.getSerializable(EXTRA_EDIT_MODE) as? EditMode
                ?: throw IllegalStateException("EditMode is null!")

        // getBoolean returns false for an absent key, so this throws only when the arguments
        // bundle itself is null.
        val skipOnboard =
            arguments?.getBoolean(EXTRA_SKIP_ONBOARDS) ?: throw IllegalStateException("SkipOnboard is null!")

        // The instance is not stored; skipOnboard is passed through so the controller decides
        // whether to show the data-source and SOR onboarding dialogs.
        OnboardingController(
            DialogLauncher(dialogRegistry(), DataSourcesOnboardDialogFactory(requireContext())),
            DialogLauncher(dialogRegistry(), SorOnboardDialogFactory(requireContext())),
            stateRegistry(),
            profileRouter,
            toaster(),
            profileScope.documentsRepository,
            OnboardAnalyticsLogger(profileScope.analyticsContainer),
            permissionRequestFactory(),
            skipOnboard
        )

        // The cast throws if the hosting activity is not a ProfileNavigator.
        val profileNavigator = (requireActivity() as ProfileNavigator).getRouter()
        // The same toolbar widget goes to both the navigation controller and the toolbar
        // configurator, so both act on one toolbar and logo.
        val logoToolbarWidget = LogoToolbarWidget(
            requireActivity() as AppCompatActivity,
            root.findViewById<Toolbar>(ProfileIds.toolbar),
            root.findViewById<ImageView>(ProfileIds.logo_view)
        )
        ProfileNavigationController(
            logoToolbarWidget,
            profileNavigator
        )
        ToolbarConfigurator(
            logoToolbarWidget,
            profileEditMode
        )

        // Null in the add modes, because newInstance defaults vehicle to null and a stored null
        // reads back as null.
        val vehicleInfo =
            arguments?.getSerializable(EXTRA_DOCUMENT) as? VehicleDocument
        // Only EDIT requires a document. In the add modes a null vehicleInfo makes the presenter
        // add a new vehicle instead of replacing one.
        if (profileEditMode == EditMode.EDIT) {
            if (vehicleInfo == null) {
                profileScope.errorTracker.report(IllegalArgumentException("VehicleInfo is null!"))
                profileNavigator.goBack()
                // The early return skips the presenter and the notification permission controller,
                // and the screen navigates back.
                return root
            }
            // Defaults to false when the arguments are missing; the menu controller receives this
            // flag.
            val fromDocuments = arguments?.getBoolean(EXTRA_FROM_DOCUMENTS) ?: false
            // The remove dialog uses a state registry keyed by REMOVE_DIALOG_KEY, separate from
            // the default registry the onboarding controller and the presenter get.
            DocumentMenuController(
                fromDocuments,
                vehicleInfo,
                MenuProvider(ProfileMenus.MENU),
                optionsMenuHost(),
                FinesDialogController(root.context, stateRegistry(REMOVE_DIALOG_KEY), dialogRegistry()),
                profileRouter,
                profileScope.documentsRepository,
                profileScope.documentCacheInvalidator,
                profileScope.syncUseCase,
                profileNavigator,
            )
        }

        // The presenter does all its work in its init block. profileEditMode reaches it directly
        // and also through the edit widget and the analytics tracker, so all three see the same
        // mode.
        VehicleEditPresenter(
            vehicleInfo,
            VehicleEditWidget(
                root.findViewById(ProfileIds.illegal_car_info_warning),
                root.findViewById(ProfileIds.check_fines_button),
                root.findViewById(ProfileIds.hint_view),
                root.findViewById(ProfileIds.recognizer),
            ),
            KeyboardEditInfoController(
                KeyboardAdapter(root.findViewById(ProfileIds.keyboard_view)),
                DocumentEditWidget(
                    requireActivity().window,
                    root.findViewById<ValidatingEditText>(ProfileIds.enter_car_number_edit),
                    root.findViewById<ValidatingEditText>(ProfileIds.registration_number_edit),
                    profileScope.sorNumberValidators,
                    profileScope.carNumberValidators,
                    profileEditMode,
                ),
                viewLifecycle
            ),
            profileRouter,
            profileScope.vehicleRepository,
            profileScope.syncUseCase,
            toaster(),
            ProfileAnalyticsTracker(profileScope.analyticsContainer, profileEditMode),
            root.context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager,
            profileScope.documentCacheInvalidator,
            permissionRequestFactory(),
            stateRegistry(),
            profileEditMode,
            profileNavigator,
        )

        // API 33 introduced the runtime notification permission, so older versions create no
        // controller for it.
        if (Build.VERSION.SDK_INT >= 33) {
            TiramisuNotificationsPermissionController(
                viewLifecycle,
                permissionRequestFactory(),
                AppScopes.coreNotificationScope.notificationManager,
            )
        }
        return root
    }

    companion object Factory {
        private const val EXTRA_EDIT_MODE = "extra_edit_mode"
        private const val EXTRA_DOCUMENT = "extra_document"
        private const val EXTRA_FROM_DOCUMENTS = "extra_from_documents"
        private const val EXTRA_SKIP_ONBOARDS = "extra_skip_onboards"
        private const val REMOVE_DIALOG_KEY = "remove_dialog"

        /**
         * Only vehicle has a default; fromDocuments and skipOnboard must be given by every caller.
         */
        fun newInstance(
            mode: EditMode,
            vehicle: VehicleDocument? = null,
            fromDocuments: Boolean,
            skipOnboard: Boolean
        ): EditDocumentFragment = EditDocumentFragment().apply {
            arguments = Bundle().also {
                it.putSerializable(EXTRA_EDIT_MODE, mode)
                // A null vehicle is stored as a null serializable, which onCreateView reads back
                // as a null document.
                it.putSerializable(EXTRA_DOCUMENT, vehicle)
                it.putBoolean(EXTRA_FROM_DOCUMENTS, fromDocuments)
                it.putBoolean(EXTRA_SKIP_ONBOARDS, skipOnboard)
            }
        }
    }
}
