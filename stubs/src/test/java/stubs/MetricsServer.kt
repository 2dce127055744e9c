// Stand-in for the metrics server (https://api.metrics.example): POST /v1.2/stat/appLog with headers
// Project, ring, Device-ID and a JSON body {data:[event...]}. Keeps every accepted event and answers
// {success, message} as SendZenbebexEventMethod's callers expect; a request without ring or data is a
// "Validation error".
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class MetricsServer : AutoCloseable {

    class Batch(val project: String?, val ring: String?, val deviceId: String?, val events: List<JsonObject>)

    val batches: MutableList<Batch> = Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/v1.2/stat/appLog") { exchange ->
            val answer = JsonObject()
            if (exchange.requestMethod != "POST") {
                exchange.sendResponseHeaders(405, -1)
                exchange.close()
                return@createContext
            }
            val ring = exchange.requestHeaders.getFirst("ring")
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val data = runCatching { JsonParser.parseString(body).asJsonObject.getAsJsonArray("data") }.getOrNull()
            if (ring.isNullOrEmpty() || data == null) {
                answer.addProperty("success", false)
                answer.addProperty("message", "Validation error")
            } else {
                batches.add(
                    Batch(
                        exchange.requestHeaders.getFirst("Project"),
                        ring,
                        exchange.requestHeaders.getFirst("Device-ID"),
                        data.map { it.asJsonObject }
                    )
                )
                answer.addProperty("success", true)
                answer.addProperty("message", "")
            }
            val bytes = answer.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
