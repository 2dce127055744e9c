/*
 * Coordinator that holds the dependencies for the sor-detect screen. It offers an intent factory
 * for opening that screen and a data fetcher for sor data. The HTTP client and ring provider stay
 * private and reach only the loader. The executor, error reporter, debug provider and analytics
 * are exposed for other callers.
 */
package fines.sordetector

import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import coordinator.Coordinator
import app.http.HttpClient
import app.network.DataFetcher
import app.providers.DebugProvider
import app.providers.RingProvider
import fines.sordetector.data.SorDataLoader
import foreground.ErrorReporter
import ru.mibevia.fines.sordetector.data.api.SorDataResponse

class SorDetectComponent(
    val bg: BackgroundExecutor,
    private val belneLio: HttpClient,
    private val ringProvider: RingProvider,
    val exceptionListener: ErrorReporter,
    val debugProvider: DebugProvider,
    val analytics: AnalyticsContainer,
) : Coordinator {

    /**
     * Stateless, so one instance serves every caller.
     */
    val intentFactory: SorDetectIntentFactory = SorDetectIntentFactory()

    /**
     * Built once at construction, so every caller of sorDataSource shares this loader and its
     * belneLio and ringProvider.
     */
    internal val sorDataSource: DataFetcher<SorDataResponse> = SorDataLoader(
        belneLio = belneLio,
        ringProvider = ringProvider
    )

    companion object
}
