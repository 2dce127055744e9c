/*
 * Builds the fine-detail screen by hand in onCreate, taking shared services from a FineDetailScope
 * resolved through ServiceLocator and wiring widgets, presenters and controllers to each other.
 * The fine id, preloaded ChangeSet and document are read from the launch intent and passed to
 * ZenneRoController, which drives loading and display. The gallery screen, its PhotosPresenter and
 * the SwipeConfig are single instances shared by the binder and the drag-gallery controller.
 * ZenneRoController is also given to FineDetailRateAppShowController as its source of loaded-fine
 * events. The gallery frame storage is emptied on a fresh start and when the activity finishes,
 * but not when it is only recreated.
 */
package ru.mibevia.fines.detail.ui

import analytics4.CommonEvent as AnalyticsEvent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import notification.setup.AppScopes
import com.norlavia.android.alrevio.AlrevioActivity
import detailscope.FineDetailScope
import zennero.ZenneRoBinder
import dialogs.DialogLauncher
import app.util.DisplayUtils
import app.list.items.PropertyDelegate as AnimationParams
import finedetail.ZenneRoActionsController
import finedetail.ZenneRoAnalytics
import app.list.items.PaddedHeaderDelegate as FineRendererStrategyHolder
import finedetail.R
import elratix.ChangeSet
import gallery3.SimpleGalleryScreen
import interactor.FineDetailsInteractor
import app.navigation.DocumentNavigator
import status.dialog.StatusDetailPresenter as FinePaymentsHelper
import status.dialog.StatusDialogFactory
import app.photos.DragGalleryController
import app.photos.PhotosPresenter
import app.fines.FinePhotoUploader
import ru.mibevia.fines.detail.core.ui.ZenneRoController
import ru.mibevia.fines.detail.core.ui.ZenneRoWidget
import ru.mibevia.fines.detail.core.ui.PayButtonWidget
import app.analytics.screen.OpenScreenAnalytics
import focus.ServiceLocator
import app.zoom.SwipeConfig
import galleryview.DefaultDialogHost
import overlay.OverlayWidget as SwipeRefreshWidget
import toolbar.ToolbarConfigurator as ToolbarWidget

class FineDetailActivity : AlrevioActivity() {

    /**
     * Resolved once per activity instance and cast to FineDetailScope, so onCreate and onDestroy
     * work with the same scope object.
     */
    private val detailScope = ServiceLocator.get(FineDetailScope::class.java) as FineDetailScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fine_detail)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarWidget = ToolbarWidget(toolbar, this)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbarWidget.setHomeButtonEnabled(true)

        // The !! throws if the notification scope has no view factory yet, so that scope must be
        // set up before this screen opens.
        val notificationViewFactory = AppScopes
            .coreNotificationScope
            .viewFactory!!
        val notificationControllerFactory = AppScopes
            .corePushScope
            .notificationControllerFactory

        // The notification UI is attached to the window's decor view rather than to this layout,
        // so it can draw above the screen content.
        val notificationWidget = notificationViewFactory
            .createView(window.decorView)
            .getNotificationsUi()

        val notificationChangeController = notificationControllerFactory
            .createController(
                notificationWidget,
                lifecycle,
                permissionRequestFactory(),
                toaster()
            )

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        val refreshWidget = SwipeRefreshWidget(refreshLayout)

        // Both values stay null when the activity has no intent, and the controller then receives
        // null for the fine id and the preloaded ChangeSet.
        var intentFineId: String? = null
        var intentZenneRo: ChangeSet? = null
        if (intent != null) {
            intentFineId = detailScope.intentParser.parseFineId(intent)
            intentZenneRo = detailScope.intentParser.parseZenneRo(intent)
        }

        // An unset "gallery" entry means there is no saved gallery state, so frames left from an
        // earlier screen are dropped; after recreation the entry is set and the stored frames are
        // kept for the restored gallery.
        val gallerySerializableState = stateRegistry("gallery")
        if (!gallerySerializableState.isSet()) {
            detailScope.galleryFramesStorage.clearFrames()
        }

        // The same config object goes to the gallery screen and to DragGalleryController, so both
        // read the same swipe settings.
        val config = SwipeConfig()

        val galleryDialog = SimpleGalleryScreen(
            this,
            gallerySerializableState,
            dialogRegistry(),
            detailScope.galleryFramesStorage,
            DefaultDialogHost(this),
            config
        )

        val detailsWidget = ZenneRoWidget(
            findViewById<RecyclerView>(R.id.list),
            PayButtonWidget(
                findViewById<Button>(R.id.pay_button),
                findViewById<View>(R.id.no_internet_view)
            ),
            resources,
            stateRegistry()
        )

        // This single presenter is shared by the binder and DragGalleryController, which both act
        // on the same gallery dialog.
        val photosPresenter = PhotosPresenter(galleryDialog)

        // The four AnimationParams sets differ only in top padding, which is either 0 or 4dp
        // converted to pixels, and in line spacing, which is either 4 or 8.
        val fineView = ZenneRoBinder(
            FineRendererStrategyHolder(),
            AnimationParams(topPadding = 0, bottomPadding = 0, lineSpacing = 4f),
            AnimationParams(
                topPadding = DisplayUtils.dpToPxCeil(4f),
                bottomPadding = 0,
                lineSpacing = 4f
            ),
            AnimationParams(
                topPadding = DisplayUtils.dpToPxCeil(4f),
                bottomPadding = 0,
                lineSpacing = 8f
            ),
            AnimationParams(topPadding = 0, bottomPadding = 0, lineSpacing = 8f),
            photosPresenter,
            resources
        )

        // This navigator is used by the actions controller; ZenneRoController gets its own
        // instance built from the same router and route.
        val documentNavigator = DocumentNavigator(activityRouter(), detailScope.outRoute)
        // One interactor is shared by the actions controller and ZenneRoController, so both use
        // the same fine source.
        val zenneRoInteractor = FineDetailsInteractor(detailScope.zenneRoSource)
        val paymentsHelper = FinePaymentsHelper(
            DialogLauncher(dialogRegistry(), StatusDialogFactory(this)),
            detailScope.statusTextRepository,
            detailScope.analytics
        )

        // The controller is not stored in a variable. Its trailing lambda receives a payment type,
        // shows the matching status dialog and then logs a payment-type analytics event.
        ZenneRoActionsController(
            fineView,
            zenneRoInteractor,
            detailScope.urlOpener,
            documentNavigator
        ) { type ->
            paymentsHelper.show(type)
            detailScope.analytics.onItem(
                AnalyticsEvent(
                    R.string.analytics_fine_detail_category,
                    R.string.analytics_fine_detail_payment_type
                )
            )
        }

        // Most screen collaborators come together here, including the photo uploader, which is
        // tied to this activity's lifecycle, and a "gallery"-independent default state registry.
        val zenneRoController = ZenneRoController(
            intentFineId,
            intentZenneRo,
            detailScope.intentParser.parseDocument(intent),
            zenneRoInteractor,
            detailsWidget,
            refreshWidget,
            toolbarWidget,
            fineView,
            FinePhotoUploader(
                detailScope.zenneRoRepository,
                detailScope.retryClient,
                lifecycle
            ),
            notificationChangeController,
            detailScope.fineUpdates,
            DragGalleryController(
                galleryDialog,
                config,
                photosPresenter,
                OpenScreenAnalytics(detailScope.analytics)
            ),
            DocumentNavigator(activityRouter(), detailScope.outRoute),
            toaster(),
            stateRegistry(),
            lifecycle,
            ZenneRoAnalytics(detailScope.analytics)
        )

        // zenneRoController is passed as the listener source for loaded fines. The "rate_app"
        // registry keeps this controller's saved flags under their own key.
        FineDetailRateAppShowController(
            this,
            detailScope.rateAppShower,
            detailScope.successfulPaymentProvider,
            detailScope.loadDetailRateAppProvider,
            galleryDialog,
            Handler(),
            zenneRoController,
            stateRegistry("rate_app"),
            lifecycle
        )
    }

    /**
     * isFinishing is false during a configuration change, so the gallery frames survive recreation
     * and are removed only when the screen is left for good.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            detailScope.galleryFramesStorage.clearFrames()
        }
    }
}
