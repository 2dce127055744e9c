package parser

import app.http.HttpResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import network.handler.ResponseHandler
import ru.mibevia.fines.network.parser.drom.DromError
import ru.mibevia.fines.network.parser.drom.DromResponse
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import java.lang.reflect.Type

/**
 * Reads the back end's envelope from a response body: the `payload` becomes [payloadClass] (or
 * [payloadType] when given), an `error` object is thrown as [DromServerException] by the handler.
 * A body that is not a JSON object throws [JsonParseException].
 */
class ResponseParser<T> @JvmOverloads constructor(
    private val payloadClass: Class<T>,
    gson: Gson? = null,
    private val payloadType: Type? = null,
    private val handler: ResponseHandler<T> = ResponseHandler()
) {

    private val gson: Gson = gson ?: Gson()

    @Throws(DromServerException::class)
    fun parse(response: HttpResponse): DromResponse<T> {
        val root = JsonParser.parseString(response.body.orEmpty())
        if (!root.isJsonObject) {
            throw JsonParseException("Not a response envelope (HTTP ${response.statusCode}): ${response.body}")
        }
        val envelope = root.asJsonObject
        val error = envelope.get("error")?.takeUnless { it.isJsonNull }
            ?.let { gson.fromJson(it, DromError::class.java) }
        val payload: T? = envelope.get("payload")?.takeUnless { error != null }
            ?.let { gson.fromJson(it, payloadType ?: payloadClass) }
        return DromResponse(payload, error).also { handler.handleResponse(it) }
    }
}
