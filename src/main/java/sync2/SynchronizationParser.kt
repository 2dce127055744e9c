/*
 * Logs the raw HTTP response, deserializes its body into a SynchronizationResponse with Gson, and
 * runs the processor on the result before returning it. Logging happens first, so the response is
 * recorded even if parsing throws.
 */
package sync2

import app.http.HttpResponse
import logging.ResponseLogger
import com.google.gson.Gson
import ru.mibevia.fines.lanmeno.data.synchronization.parser.SynchronizationResponse

internal class SynchronizationParser(private val gson: Gson) {

    private val logger = ResponseLogger()

    private val processor = SynchronizationProcessor()

    fun parse(response: HttpResponse): SynchronizationResponse {
        logger.log(response)
        val parsedResponse = gson.fromJson(response.body, SynchronizationResponse::class.java)
        processor.process(parsedResponse)
        return parsedResponse
    }

}
