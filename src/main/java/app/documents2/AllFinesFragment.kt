/*
 * Builds the screen that lists fines, together with its toolbar menu, back action, topline survey
 * banner, notification controls, document type selector and pull to refresh. Dependencies come
 * from a FinesScope looked up through ServiceLocator; createView creates presenters and
 * controllers from them and the inflated views, then returns the view. The local lifecycle is the
 * view lifecycle and is passed to most controllers. One FinesStateLoader, one FinesLoader and one
 * notification controller are shared by the list presenter factory and FinesAllController. The
 * fragment keeps no reference to most of the objects it constructs.
 */
package app.documents2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norlavia.android.alrevio.AlrevioFragment

import focus.ServiceLocator

import app.divider.DividerItemDecoration
import dialogs.DialogLauncher
import app.documents.selector.DocumentAnalyticsTracker
import app.documents.selector.DocumentTypeSelectorController
import app.fines.data.FinesLoader
import app.fines.list.FinesListPresenterFactory
import app.fines.menu.FinesMenuWidgetFactory
import app.fines.menu.MenuActionBinder
import fines.state.FinesStateLoader
import app.menu.ToolbarMenuRegistry
import app.widget.WidgetObserverRegistry
import notification.setup.AppScopes
import survey.ToplinePresenter
import survey.ToplineWidget
import survey.SurveyDialogFactory
import ui.fines.FinesListPresenter
import ui.fines.LicenseCountPresenter
import ui.fines.LicenseListPresenter
import widget.list2.WidgetAdapter

import ru.mibevia.fines.fines.ui.controller.FinesAllController
import ru.mibevia.fines.fines.ui.widget.StateSwipeToRefreshWidget
import ru.mibevia.fines.notifications.ui.permission.TiramisuNotificationsPermissionController
import ru.mibevia.fines.ui.controller.FinesRateAppShowController
import fines.FineDocumentRouter
import fines.NavigatorProvider
import fines.RouteLauncher

class AllFinesFragment : AlrevioFragment() {

    /**
     * Resolved once, when the fragment instance is created, so every createView call on this
     * instance uses the same scope.
     */
    private val scope = ServiceLocator.get(FinesScope::class.java)

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.all_fines_fragment, container, false)


        // Registers FinesMenuWidgetFactory on the inflated toolbar; the resulting menuHost is
        // handed to MenuActionBinder as its lazy menu widget.
        val menuHost = ToolbarMenuRegistry(view.findViewById<Toolbar>(R.id.toolbar))
            .registerMenu(FinesMenuWidgetFactory())
        // The hosting activity must implement NavigatorProvider, otherwise this cast throws
        // ClassCastException.
        val router = (requireActivity() as NavigatorProvider).navigator

        // The registered action navigates back through the activity navigator and returns true.
        createController()
            .add {
                router.goBack()
                true
            }

        val httpWrapper = scope.pingPongService
        val apiClient: FinesLoader = scope.documentsGateway
        val lifecycle = viewLifecycle
        // Shared by the list presenter factory and FinesAllController, so both read and change the
        // same fines state.
        val viewModel = FinesStateLoader(httpWrapper, apiClient, lifecycle)

        val toppingView = view.findViewById<View>(R.id.topline)
        val toppingHeaderView = view.findViewById<TextView>(R.id.topline_title)
        val widget = ToplineWidget(toppingView, toppingHeaderView, resources)
        val interactor = scope.createInteractor(lifecycle)
        // Only the constructor is called; the presenter gets the topline views, a survey dialog
        // launcher, the per-view BgInteractor and the fragment's state registry.
        ToplinePresenter(
            toplineWidget = widget,
            surveyDialogWidget = DialogLauncher(
                dialogRegistry(),
                SurveyDialogFactory(requireContext()),
            ),
            bgInteractor = interactor,
            finesRouter = router,
            toplineRepository = scope.deviceSessionManager,
            analytics = scope.analytics,
            stateRegistry = stateRegistry(),
        )

        // The !! throws NullPointerException unless the core notification scope's viewFactory was
        // set before this view is created.
        val notificationComponent = AppScopes.coreNotificationScope.viewFactory!!.createView(view).getNotificationsUi()
        val controller = AppScopes.corePushScope.notificationControllerFactory.createController(
            notificationComponent,
            lifecycle,
            permissionRequestFactory(),
            toaster(),
        )

        // Built only on API 33 (Tiramisu) and higher, where the runtime notification permission
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) AppScopes.coreNotificationScope.notificationManager.let {
            TiramisuNotificationsPermissionController(
                viewLifecycle,
                permissionRequestFactory(),
                it,
            )
        }

        val docsTracker = DocumentAnalyticsTracker(scope.analytics)
        // Used by the list presenter factory; the document selector below builds a second router
        // from the same activity router and outRoute.
        val fineRouter = FineDocumentRouter(activityRouter(), scope.outRoute)
        val presenterFactory = FinesListPresenterFactory(
            finesRouter = router,
            documentRouter = fineRouter,
            documentFinesStateRepository = apiClient,
            documentFinesStateInteractor = viewModel,
            notificationChangeController = controller,
            multiPaymentEnableProvider = scope.multiPaymentEnableProvider,
            documentNumberFormatter = scope.documentNumberFormatter,
            resources = resources,
            analyticsController = docsTracker,
        )

        // The same pixel value is passed for both margin arguments of the divider.
        val dividerMargin = resources.getDimensionPixelSize(R.dimen.fines_divider_margin)
        val itemDecoration = DividerItemDecoration(
            requireContext(),
            dividerMargin,
            dividerMargin,
        )

        val documentSelector = DocumentTypeSelectorController(
            documentTypeSelectorWidget = DialogLauncher(
                dialogRegistry(),
                DocumentTypeDialogWidget(
                    context = requireContext(),
                    windowConfig = windowConfig(),
                ),
            ),
            documentRouter = FineDocumentRouter(activityRouter(), scope.outRoute),
            stateRegistry = stateRegistry(),
            analyticsController = docsTracker,
        )

        MenuActionBinder(
            finesMenuRouter = RouteLauncher(
                outRoute = scope.outRoute,
                activityRouter = activityRouter()
            ),
            lazyMenuWidget = menuHost,
            documentTypeSelectorDialogController = documentSelector,
            analyticsController = docsTracker,
        )

        val recyclerView = view.findViewById<RecyclerView>(R.id.all_cars_fines_rv)
        val widgetObserverRegistry = WidgetObserverRegistry()
        // A single adapter serves the fines, license list and license count presenters, which all
        // add their widgets to the same RecyclerView; widgetObserverRegistry is given to both the
        // adapter and the fines presenter.
        val adapter = WidgetAdapter(recyclerView, recycleListener = widgetObserverRegistry)
        val finesPresenter = FinesListPresenter(
            listWidget = adapter,
            recycleObserver = widgetObserverRegistry,
            list = recyclerView,
            finesDivider = itemDecoration,
            quantityStringParser = scope.quantityStringParser,
            finesControllerFactory = presenterFactory,
        )
        val licenseListPresenter = LicenseListPresenter(
            listWidget = adapter,
            parentViewGroup = recyclerView,
        )
        val licenseCountPresenter = LicenseCountPresenter(
            listWidget = adapter,
            parentViewGroup = recyclerView,
        )

        // Binds the SwipeRefreshLayout to the state registry and the view lifecycle.
        val refreshController = StateSwipeToRefreshWidget(
            swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
            registry = stateRegistry(),
            lifecycle = lifecycle,
        )

        // Receives all three list presenters and the refresh widget, plus the same loader, state
        // loader, interactor and notification controller created above.
        FinesAllController(
            finesPresenter,
            licenseListPresenter,
            licenseCountPresenter,
            refreshController,
            scope.documentsRepository,
            apiClient,
            viewModel,
            scope.preferencesStorage,
            router,
            toaster(),
            controller,
            docsTracker,
            lifecycle,
            scope.documentsRemote,
            interactor,
        )
        // Uses the fragment's own lifecycle, not the view lifecycle that the local lifecycle
        // holds, which is why the qualified this@AllFinesFragment form is needed.
        FinesRateAppShowController(
            alrevioCallbacks = this,
            rateAppShower = scope.rateAppShower,
            shouldShowProvider = scope.successfulPaymentProvider,
            lifecycle = this@AllFinesFragment.lifecycle,
        )

        return view
    }

    companion object {

        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance() = AllFinesFragment()

    }

}
