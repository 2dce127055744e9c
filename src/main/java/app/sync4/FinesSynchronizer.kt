/*
 * Sends fine data to a sync endpoint in two forms: syncElraTix posts an ElraTixSyncModel and
 * syncFinesList posts a FinesListSyncModel. Each model is serialized with gson and executed
 * through belneLio against the URL from baseUrlProvider, and the response is checked by
 * SynchronizationParser. A SynchronizationException records the item in a store, while any other
 * exception goes to errorTracker. Both cases log an error event and rethrow as BgTaskException
 * with the same code. On success a success event is logged, and the store is updated: removeFine
 * on photosStorage, or putVehicleOwner on finesStorage.
 */
package app.sync4

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import app.http.BaseUrlProvider
import app.http.HttpClient
import app.background.BackgroundError
import meltenex.storage.FinesErrorCallback
import meltenex.storage.FinesStore
import meltenex.storage.VehicleStore
import com.norlavia.android.bg.BgTaskException
import com.norlavia.android.belnelio.exception.HttpException
import quadefen.AnalyticsConstants
import com.google.gson.Gson
import ru.mibevia.fines.lanmeno.data.synchronization.SynchronizationException
import ru.mibevia.fines.lanmeno.data.synchronization.api.ElraTixSyncMethod
import ru.mibevia.fines.lanmeno.data.synchronization.api.ElraTixSyncModel
import ru.mibevia.fines.lanmeno.data.synchronization.api.FinesListSyncModel
import ru.mibevia.fines.lanmeno.data.synchronization.api.FinesSyncMethod
import sync2.SynchronizationParser

/**
 * Отправляет на сервер списки штрафов и фотографии штрафов
 */
class FinesSynchronizer(
    private val finesStorage: VehicleStore,
    private val photosStorage: FinesStore,
    private val belneLio: HttpClient,
    private val gson: Gson,
    private val analyticsContainer: AnalyticsContainer,
    private val errorTracker: FinesErrorCallback,
) {
    private val responseParser = SynchronizationParser(gson)
    /**
     * The lambda reads the system property each time it is invoked and falls back to the built-in
     * default when the property is unset.
     */
    private val baseUrlProvider = BaseUrlProvider { System.getProperty("report.sync.api.url", "https://fines-sync.example/") }

    @Throws(BgTaskException::class)
    fun syncElraTix(
        quanoTiaNumber: String,
        carNumber: String,
        sor: String,
        division: String,
        rawJsonResponse: String
    ) {
        val requestModel = ElraTixSyncModel(quanoTiaNumber, carNumber, sor, division, rawJsonResponse)
        // Serialization, the HTTP call and parsing all sit inside the try, so transport failures
        // here also surface as BgTaskException.
        try {
            val json = gson.toJson(requestModel)
            val method = ElraTixSyncMethod(baseUrlProvider, json)
            val response = belneLio.execute(method)
            responseParser.parse(response)
        } catch (e: SynchronizationException) {
            logPhotoSyncError(analyticsContainer, carNumber, sor, quanoTiaNumber, division)
            photosStorage.addFine(quanoTiaNumber)
            throw BgTaskException(BackgroundError(4242, e))
        } catch (e: Exception) {
            errorTracker.onError(e)
            logPhotoSyncError(analyticsContainer, carNumber, sor, quanoTiaNumber, division)
            throw BgTaskException(BackgroundError(4242, e))
        }
        // Reached only when parse returns without throwing.
        logPhotoSyncSuccess(analyticsContainer)
        photosStorage.removeFine(quanoTiaNumber)
    }

    /**
     * The call site passes carNumber, sor, quanoTiaNumber and division in this order. They become
     * the extras car_number, sor, post_number and division.
     */
    private fun logPhotoSyncError(
        analyticsContainer: AnalyticsContainer,
        number: String,
        series: String,
        postNumber: String,
        division: String
    ) {
        val extra = mutableMapOf(
            "car_number" to number,
            "sor" to series,
            "division" to division,
            "post_number" to postNumber
        )
        analyticsContainer.onItem(
            CommonEvent(
                AnalyticsConstants.CATEGORY,
                AnalyticsConstants.ACTION_PHOTO,
                AnalyticsConstants.LABEL_ERROR,
                extra
            )
        )
    }

    /**
     * The success event carries no extras, unlike the error event.
     */
    private fun logPhotoSyncSuccess(analyticsContainer: AnalyticsContainer) {
        analyticsContainer.onItem(
            CommonEvent(
                AnalyticsConstants.CATEGORY,
                AnalyticsConstants.ACTION_PHOTO,
                AnalyticsConstants.LABEL_SUCCESS
            )
        )
    }

    @Throws(BgTaskException::class, HttpException::class)
    fun syncFinesList(carNumber: String, sor: String, rawJsonResponse: String) {
        val requestModel = FinesListSyncModel(carNumber, sor, rawJsonResponse)
        val json = gson.toJson(requestModel)
        val method = FinesSyncMethod(baseUrlProvider, json)
        // Unlike syncElraTix, execute runs outside the try. An HttpException propagates
        // unwrapped, as declared, with no analytics and no store change.
        val response = belneLio.execute(method)
        // Only parsing is guarded here. Failures in serialization or method construction above it
        // propagate unwrapped.
        try {
            responseParser.parse(response)
        } catch (e: SynchronizationException) {
            logListSyncError(analyticsContainer, carNumber, sor)
            // Only a parse-level SynchronizationException calls putVehicleProperty. Other
            // exceptions leave finesStorage unchanged.
            finesStorage.putVehicleProperty(carNumber, sor)
            throw BgTaskException(BackgroundError(4242, e))
        } catch (e: Exception) {
            errorTracker.onError(e)
            logListSyncError(analyticsContainer, carNumber, sor)
            throw BgTaskException(BackgroundError(4242, e))
        }
        logListSyncSuccess(analyticsContainer)
        // On success the same car number and sor are written through putVehicleOwner instead.
        finesStorage.putVehicleOwner(carNumber, sor)
    }

    private fun logListSyncError(
        analyticsContainer: AnalyticsContainer,
        number: String,
        series: String
    ) {
        // List errors carry only the car number and sor, because this path has no post number or
        // division.
        val extra = mutableMapOf(
            "car_number" to number,
            "sor" to series
        )
        analyticsContainer.onItem(
            CommonEvent(
                AnalyticsConstants.CATEGORY,
                AnalyticsConstants.ACTION_LIST,
                AnalyticsConstants.LABEL_ERROR,
                extra
            )
        )
    }

    private fun logListSyncSuccess(analyticsContainer: AnalyticsContainer) {
        analyticsContainer.onItem(
            CommonEvent(
                AnalyticsConstants.CATEGORY,
                AnalyticsConstants.ACTION_LIST,
                AnalyticsConstants.LABEL_SUCCESS
            )
        )
    }

}
