// Stand-in for the report sync server (https://fines-sync.example/): POST v1.0/save_report/fine/ with
// {type:"fines", registrationNumber, registrationCertificate, report} and POST v1.0/save_report/fine-pic/
// with {type:"fine-pic", postNumber, registrationNumber, registrationCertificate, division, report}.
// Keeps every accepted report by path and answers {success, code} as SynchronizationParser expects;
// a body without report or with another type gets success false, code 400.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class ReportSyncServer : AutoCloseable {

    val fines: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())
    val finePics: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        context("/v1.0/save_report/fine/", "fines", fines)
        context("/v1.0/save_report/fine-pic/", "fine-pic", finePics)
        server.start()
    }

    private fun context(path: String, type: String, store: MutableList<JsonObject>) {
        server.createContext(path) { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val report = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
            val accepted = exchange.requestMethod == "POST" && report != null &&
                report.get("type")?.asString == type && report.has("report")
            if (accepted) store.add(report!!)
            val answer = JsonObject()
            answer.addProperty("success", accepted)
            answer.addProperty("code", if (accepted) 200 else 400)
            val bytes = answer.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    override fun close() = server.stop(0)
}
