// Stand-in for the NPS server (https://nps.example/, staging https://nps.staging.example/):
// GET api/widget?slug=..&slug=.. answers the kept widgets of those slugs as
// [{slug,title,negative_vote_text,positive_vote_text,review_text}]; POST api/vote (form ring, slug,
// rate, review, info) keeps the vote and answers {"success":true}, or {"success":false} for an
// unknown slug or a vote without ring.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class NpsServer : AutoCloseable {

    class Widget(val slug: String, val title: String, val negativeVoteText: String, val positiveVoteText: String, val reviewText: String)

    val widgets: MutableMap<String, Widget> = Collections.synchronizedMap(LinkedHashMap())
    val votes: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Set it as the system property `nps.api.url` (and `nps.api.debug.url` for the staging one). */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    private fun answer(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    init {
        server.createContext("/api/widget") { exchange ->
            val slugs = urlEncodedParams(exchange.requestURI.rawQuery).filter { it.first == "slug" }.map { it.second }
            val array = JsonArray()
            slugs.mapNotNull { widgets[it] }.forEach { w ->
                array.add(JsonObject().apply {
                    addProperty("slug", w.slug); addProperty("title", w.title)
                    addProperty("negative_vote_text", w.negativeVoteText); addProperty("positive_vote_text", w.positiveVoteText)
                    addProperty("review_text", w.reviewText)
                })
            }
            answer(exchange, array.toString())
        }
        server.createContext("/api/vote") { exchange ->
            val form = urlEncodedParams(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).toMap()
            val ok = exchange.requestMethod == "POST" && !form["ring"].isNullOrEmpty() && widgets.containsKey(form["slug"])
            if (ok) votes.add(form)
            answer(exchange, JsonObject().apply { addProperty("success", ok) }.toString())
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
