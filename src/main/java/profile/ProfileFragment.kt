/*
 * Builds the profile screen in onCreateView and wires its collaborators: a document list over the
 * recycler view and add button, a toolbar controller, and a document-type selector dialog, all
 * tied together by a presenter over the documents repository. Dependencies come from a scope
 * fetched from the service locator. The host activity must also be both the router provider and an
 * AppCompatActivity, or the casts throw.
 */
package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import dialogs.DialogLauncher
import focus.ServiceLocator
import app.documents.DocumentListView
import app.documents.ToolbarBinder
import app.documents.dialog.DocumentTypeSelectorDialogController
import app.documents.dialog.DocumentTypeSelectorPresenter
import app.documents.flow.RouterProvider as ProfileNavigator
import app.documents2.DocumentTypeDialogWidget
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileLayouts
import app.profile.nav.ProfileDependencies as ProfileScope
import app.profile.toolbar.ProfileNavigationController
import toolbar.ToolbarConfigurator as ToolbarController
import com.norlavia.android.alrevio.AlrevioFragment
import fines.document.DocumentCardPresenterFactory

class ProfileFragment : AlrevioFragment() {
    /**
     * Looked up once per fragment instance, at construction, before onCreateView runs.
     */
    private val profileScope: ProfileScope = ServiceLocator.get(ProfileScope::class.java)

    companion object {
        fun create(): ProfileFragment {
            return ProfileFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView: View = inflater.inflate(ProfileLayouts.PROFILE_FRAGMENT, container, false)

        // The router is read from the activity twice: this copy goes to the card presenters and
        // the dialog controller, and the later one goes to the navigation controller.
        val fragmentNavigator = (requireActivity() as ProfileNavigator).getRouter()

        val recyclerView: RecyclerView = rootView.findViewById(ProfileIds.PROFILE_CARS_RV)
        val addButton: View = rootView.findViewById(ProfileIds.PROFILE_ADD_CAR_BUTTON)
        val presenterFactory = DocumentCardPresenterFactory(profileScope.numberFormatter, fragmentNavigator)
        val documentListView = DocumentListView(
            list = recyclerView,
            addDocumentButton = addButton,
            documentItemControllerFactory = presenterFactory
        )

        val toolbar: Toolbar = rootView.findViewById(ProfileIds.TOOLBAR)

        val controller = ToolbarController(
            toolbar,
            requireActivity() as AppCompatActivity,
        )
        val navigator = (requireActivity() as ProfileNavigator).getRouter()

        // The fragment does not hold the objects created here.
        ProfileNavigationController(toolbarController = controller, navigatorView = navigator)
        ToolbarBinder(toolbarWidget = controller)

        val dialogWidget = DocumentTypeDialogWidget(
            context = requireContext(),
            windowConfig = windowConfig(),
        )

        val dialogController = DocumentTypeSelectorDialogController(
            documentTypeSelectorWidget = DialogLauncher(
                registry = dialogRegistry(),
                widget = dialogWidget,
            ),
            analyticsController = ProfileAnalytics(profileScope.analyticsContainer),
            router = fragmentNavigator,
            stateRegistry = stateRegistry(),
        )

        // Separate ProfileAnalytics instances go to the dialog controller and the presenter, and
        // both report to the same analytics container.
        DocumentTypeSelectorPresenter(
            documentTypeSelectorDialogController = dialogController,
            documentWidget = documentListView,
            documentRepository = profileScope.documentsRepository,
            analyticsController = ProfileAnalytics(profileScope.analyticsContainer),
        )

        return rootView
    }
}
