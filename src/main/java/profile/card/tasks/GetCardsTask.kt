/*
 * Loads the card list for the current device: run sends GetCardsMethod with the device id through
 * the HTTP client, parses the response into ApiCards and returns its payload.
 */
package profile.card.tasks

import app.http.HttpClient
import com.norlavia.android.belnelio.exception.HttpException
import deviceid.DeviceIdManager
import parser.ResponseParser
import app.background.BackgroundTask
import ru.mibevia.fines.profile.core.card.data.ApiCards
import ru.mibevia.fines.profile.core.card.data.api.GetCardsMethod

/**
 * Задача выполнения загрузки списка карт с сервера.
 */
internal class GetCardsTask(
    private val deviceIdManager: DeviceIdManager,
    private val belneLio: HttpClient
) : BackgroundTask<ApiCards> {

    private val parser = ResponseParser(ApiCards::class.java)

    @Throws(HttpException::class)
    override fun run(): ApiCards {

        val result = parser.parse(
            response = belneLio.execute(
                GetCardsMethod(
                    deviceId = deviceIdManager.getDeviceId()
                )
            )
        )

        // A null payload throws IllegalStateException from error(), not the declared
        // HttpException.
        return result.payload ?: error("Cards are null!")
    }

    /**
     * Identity depends only on the id that deviceIdManager returns when hashCode or equals runs;
     * the HTTP client is ignored.
     */
    override fun hashCode() = deviceIdManager.getDeviceId().hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GetCardsTask
        if (deviceIdManager.getDeviceId() != other.deviceIdManager.getDeviceId()) return false
        return true
    }
}
