package detailscope

import android.app.Application
import android.content.SharedPreferences
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.callbacks5.SelectionListener
import app.detail.DetailIntents
import app.detail.model.DetailDocument
import app.detail.model.GalleryFramesStorage
import app.detail.model.ZenneRoRepository
import app.error.ErrorHandler
import app.http.HttpClient
import app.locale.LocalizedResources
import app.retry2.PingPongClient
import app.retry2.PingPongExecutor
import app.retry2.RetryStorage
import callbacks.Holder
import cache.FinesCacheCleaner
import com.google.gson.Gson
import com.norlavia.android.alrevio.AlrevioProvider
import deviceid.DeviceIdManager
import foreground.ErrorReporter
import outroute.OutRoute
import ru.mibevia.fines.detail.core.data.models.ZenneRoMapper
import status.dialog.StatusTextRepository

/**
 * Dependencies of the fine details screen and its photo gallery. FineDetailActivity fetches this
 * from ServiceLocator; GalleryComponentProvider builds it.
 */
class FineDetailScope(
    context: Application,
    val outRoute: OutRoute,
    secondaryStorage: DeviceIdManager,
    localeFormatter: LocalizedResources,
    crashFunction: (Throwable) -> Unit,
    onDocumentAdded: (DetailDocument) -> Unit,
    isPaymentSuccess: () -> Boolean,
    startAlrevio: (AlrevioProvider, Int) -> Unit,
    isEditEnabled: () -> Boolean,
    belneLio: HttpClient,
    gson: Gson,
    preferences: SharedPreferences,
    backgroundExecutor: BackgroundExecutor,
    analyticsContainer: AnalyticsContainer,
    val repositoryHolder: Holder,
    networkErrorFunction: (Throwable) -> Unit,
) {
    val intentParser = DetailIntents()

    val galleryFramesStorage = GalleryFramesStorage(preferences, gson)

    /** Where a payment status with no renderer is reported. */
    val zenneRoSource: (Throwable) -> Unit = crashFunction

    val statusTextRepository = StatusTextRepository(context)

    val analytics = analyticsContainer

    /** Plural texts for the expired-fine rows. */
    val urlOpener = localeFormatter

    val zenneRoRepository = ZenneRoRepository(
        belneLio,
        secondaryStorage,
        ZenneRoMapper(ErrorReporter(crashFunction), Geocoder(context)),
        ErrorReporter(networkErrorFunction),
    )

    /** The executor and the client share one RetryStorage; both post on the main looper. */
    private val retryStorage = RetryStorage()

    val retryClient = PingPongClient(
        PingPongExecutor(TaskRunner(backgroundExecutor), retryStorage, Handler(Looper.getMainLooper())),
        retryStorage,
        object : ErrorHandler {
            override fun onError(throwable: Throwable) = crashFunction(throwable)
        },
        Handler(Looper.getMainLooper()),
    )

    /** An error answer about a document saves it again, which drops its cached fines. */
    val fineUpdates = FinesCacheCleaner(onDocumentAdded)

    val rateAppShower = SelectionListener(startAlrevio)

    val successfulPaymentProvider = isPaymentSuccess

    val loadDetailRateAppProvider = isEditEnabled
}
