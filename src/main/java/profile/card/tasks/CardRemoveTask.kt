package profile.card.tasks

import app.http.HttpClient
import com.norlavia.android.belnelio.exception.HttpException
import deviceid.DeviceIdManager
import parser.ResponseParser
import app.background.BackgroundTask
import ru.mibevia.fines.profile.core.card.data.api.RemoveCardMethod

/**
 * Задача удаления карты из профиля.
 */
internal class CardRemoveTask(
    private val belneLio: HttpClient,
    private val deviceIdManager: DeviceIdManager,
    private val cardId: String
) : BackgroundTask<Unit> {

    private val parser = ResponseParser(Array<Void>::class.java)

    @Throws(HttpException::class)
    fun removeCard() {
        // The parsed value is discarded; only a normal return or an exception from this call
        // matters.
        parser.parse(
            belneLio.execute(
                RemoveCardMethod(deviceIdManager.getDeviceId(), cardId)
            )
        )
    }

    @Throws(HttpException::class)
    override fun run() = removeCard()

    /**
     * Equality and hash use only cardId, so two removal tasks for one card are equal whatever
     * their belneLio or device id.
     */
    override fun hashCode() = cardId.hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CardRemoveTask
        if (cardId != other.cardId) return false
        return true
    }
}
