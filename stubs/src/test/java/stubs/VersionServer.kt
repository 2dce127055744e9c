// Stand-in for the version tracker's server (the library's host is not known): keeps each app's released builds
// and answers GET v1/versions?appName=<app> with the lowest build still supported and the newest build with its
// text, {minSupportedBuild, latestBuild, latestText}, as VersionTracker reads them; an app it holds no build of is 404.
package stubs

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class VersionServer : AutoCloseable {

    class Build(val number: Long, val text: String, val supported: Boolean = true)

    /** Released builds by app name. */
    val releases = ConcurrentHashMap<String, MutableList<Build>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun release(appName: String, build: Build) {
        releases.getOrPut(appName) { java.util.Collections.synchronizedList(ArrayList()) }.add(build)
    }

    /** What the server answers for [appName], or null when it holds no build of it. */
    private fun answer(appName: String?): JsonObject? {
        val builds = releases[appName].orEmpty().toList()
        val newest = builds.maxByOrNull { it.number } ?: return null
        return JsonObject().apply {
            addProperty("minSupportedBuild", builds.filter { it.supported }.minOfOrNull { it.number } ?: newest.number)
            addProperty("latestBuild", newest.number)
            addProperty("latestText", newest.text)
        }
    }

    init {
        server.createContext("/v1/versions") { exchange ->
            val bytes = answer(urlEncodedParams(exchange.requestURI.rawQuery).toMap()["appName"])?.toString()?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            exchange.responseBody.use { body -> bytes?.let(body::write) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
