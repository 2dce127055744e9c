// Stand-in for the push registration server (https://api.pushservice.example/push-notifications[-dev]) and
// the legacy one (https://api.service.example/push-notifications[-dev]): form POSTs /register (device_token,
// auth_token, user_auth, user_provider, channel csv, purge_channels, ring), /subscribe/{channels},
// /unsubscribe/{channels}, /replace (device_token, new_token) and /unregister, header Device-Id. Keeps each
// registration with its channels and answers {result:"ok"} or {result:"ERROR", message} as
// NorlaviaPushClient reads it; an unknown device token is "Device not found", except for /unregister, which
// forgets the token if it is known and keeps each call (token, project key).
package stubs

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class PushServer : AutoCloseable {

    class Registration(val projectKey: String?, val deviceId: String?, val ring: String?, val channels: MutableSet<String>)

    /** Registrations by device token. */
    val registrations: MutableMap<String, Registration> = java.util.concurrent.ConcurrentHashMap()
    /** Each /unregister as (device token, project key), in order. */
    val unregistered: MutableList<Pair<String, String?>> = java.util.Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Base URL to put in push.api.url (or push.legacy.api.url). */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/push-notifications"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it, handle(it)) } }
        server.start()
    }

    private fun handle(exchange: HttpExchange): JsonObject {
        if (exchange.requestMethod != "POST") return error("Method not allowed")
        val form = parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val segments = URLDecoder.decode(exchange.requestURI.rawPath, "UTF-8").split('/').filter { it.isNotEmpty() }
        val verb = segments.lastOrNull { it in VERBS } ?: return error("Unknown method")
        val channels = segments.dropWhile { it != verb }.drop(1).joinToString(",").csv() + form["channel"].orEmpty().csv()
        val token = form["device_token"] ?: return error("device_token is required")
        if (verb == "register") {
            val kept = registrations[token]?.channels.takeIf { form["purge_channels"] != "1" }.orEmpty()
            registrations[token] = Registration(form["auth_token"], exchange.requestHeaders.getFirst("Device-Id"), form["ring"], (kept + channels).toMutableSet())
            return ok()
        }
        if (verb == "unregister") {
            unregistered += token to form["auth_token"]
            registrations.remove(token)
            return ok()
        }
        val registration = registrations[token] ?: return error("Device not found")
        when (verb) {
            "subscribe" -> {
                if (form["purge_channels"] == "1") registration.channels.clear()
                registration.channels += channels
            }
            "unsubscribe" -> registration.channels -= channels
            "replace" -> registrations[form["new_token"] ?: return error("new_token is required")] = registrations.remove(token)!!
        }
        return ok()
    }

    private fun String.csv() = split(',').filter { it.isNotEmpty() }.toSet()

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun ok() = JsonObject().apply { addProperty("result", "ok") }

    private fun error(message: String) = JsonObject().apply {
        addProperty("result", "ERROR")
        addProperty("message", message)
    }

    private fun answer(exchange: HttpExchange, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    private companion object {
        val VERBS = setOf("register", "subscribe", "unsubscribe", "replace", "unregister")
    }
}
