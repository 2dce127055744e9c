/*
 * Fetches this device's topline over HTTP, maps the API object to Topline and stores it in
 * ToplineStorage's in-memory cache. It also records dismissed topline ids through the same
 * storage.
 */
package topline

import app.http.HttpClient
import parser.ResponseParser
import com.norlavia.android.belnelio.exception.HttpException
import deviceid.DeviceIdManager
import ru.mibevia.fines.fines.topline.api.ApiTopline
import ru.mibevia.fines.fines.topline.api.ApiToplineContainer
import ru.mibevia.fines.fines.topline.api.GetToplineMethod

class ToplineRepository(
    private val deviceIdManager: DeviceIdManager,
    private val toplineStorage: ToplineStorage,
    private val belneLio: HttpClient
) {

    private val containerParser = ResponseParser(ApiToplineContainer::class.java)

    private fun toToplineModel(topline: ApiTopline): Topline {
        return Topline(
            id = topline.id,
            title = topline.title,
            link = topline.link,
            text = topline.text
        )
    }

    @Throws(HttpException::class)
    fun loadTopline(): Topline? {
        val deviceId = deviceIdManager.deviceId
        val method = GetToplineMethod(deviceId)
        val response = belneLio.execute(method)
        val container: ApiToplineContainer? = containerParser.parse(response).payload
        // A missing payload or topline returns null without touching the cache, so
        // getCachedTopline still gives any earlier topline.
        val apiTopline = container?.topline ?: return null
        val topline = toToplineModel(apiTopline)
        // The topline is cached before it is returned, so getCachedTopline sees it as soon as
        // loadTopline finishes.
        toplineStorage.cacheTopline(topline)
        return topline
    }

    fun getCachedTopline(): Topline? {
        return toplineStorage.getCachedTopline()
    }

    fun disableTopline(id: String) {
        // Writes a new set instead of changing the stored one. Adding an id that is already
        // present leaves the set as it was.
        toplineStorage.disabledToplineIds = toplineStorage.disabledToplineIds + id
    }

    fun isToplineDisabled(id: String): Boolean {
        return id in toplineStorage.disabledToplineIds
    }
}
