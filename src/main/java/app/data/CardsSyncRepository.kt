/*
 * Fetches cards once at startup and replaces the stored card list with them. initialize builds a
 * GetCardsTask from the device id manager and HTTP client and runs it on the background scheduler.
 * The observer's onSuccess maps every API card to a domain Card, then clears the storage delegate
 * and sets the new list. Errors and loading states are ignored.
 */
package app.data

import app.background.BackgroundError
import app.background.BackgroundExecutor
import app.cards2.Card
import app.cards3.CardsStorageDelegate
import profile.card.tasks.GetCardsTask
import deviceid.DeviceIdManager
import app.http.HttpClient
import startup.AppInitializer
import app.observable.Observer
import app.report.ReportSink
import ru.mibevia.fines.profile.core.card.data.ApiCards

/**
 * [AppInitializer] implementation.
 */
@Suppress("CanBeParameter")
class CardsSyncRepository(
    private val cardsRepository: CardsStorageDelegate,
    private val deviceIdManager: DeviceIdManager,
    private val bg: BackgroundExecutor,
    private val belneLio: HttpClient,
    private val errorTracker: ReportSink,
) : AppInitializer {

    override fun initialize() {
        val backgroundJob = GetCardsTask(deviceIdManager, belneLio)
        bg.scheduler().execute(backgroundJob, object : Observer<GetCardsTask, ApiCards> {
            // A failed fetch is neither reported nor retried, and stored cards stay as they were.
            override fun onError(task: GetCardsTask, error: BackgroundError) {}

            override fun onSuccess(task: GetCardsTask, cards: ApiCards?) {
                // A null response leaves the stored cards untouched.
                cards ?: return

                val cardList = cards.cards.map { apiCard ->
                    val id = apiCard.cardId
                    val mask = apiCard.cardMask

                    // Because map is inline, this return leaves onSuccess itself, not just the
                    // lambda: one card without id or mask is reported and the whole list is
                    // dropped, so clear and setItems never run.
                    if (id == null || mask == null) {
                        errorTracker.reportError(IllegalStateException("invalid card $apiCard"))
                        return
                    }

                    Card(
                        id = id,
                        mask = mask,
                        base64Icon = apiCard.cardTypeIcon,
                        expired = apiCard.expired,
                    )
                }

                // Runs only after every card has mapped; the delegate is cleared before the new
                // list is set, and an empty response list still clears it.
                cardsRepository.clear()
                cardsRepository.setItems(cardList)
            }

            override fun onLoading(task: GetCardsTask) {}
        })
    }
}
