// Stand-in for the feedback server (https://feedback-api.example/user): a multipart/form-data POST of
// the form fields (email, message, application, device data, custom params...) and image0..N JPEG
// parts, as FeedbackRequestFactory builds it. Keeps each message with its fields and files; answers
// 200 {"success":true}, or 400 when the body is not multipart or has no message.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class FeedbackServer : AutoCloseable {

    class Part(val name: String, val fileName: String?, val contentType: String?, val body: ByteArray)

    class Message(val parts: List<Part>) {
        fun field(name: String): String? = parts.firstOrNull { it.name == name && it.fileName == null }?.body?.toString(Charsets.UTF_8)
        val files: List<Part> get() = parts.filter { it.fileName != null }
    }

    val messages: MutableList<Message> = Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The URL the app posts to; set it as the system property `feedback.api.url`. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/user"

    init {
        server.createContext("/user") { exchange ->
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val boundary = type.substringAfter("boundary=", "").trim('"')
            val parts = if (exchange.requestMethod == "POST" && type.startsWith("multipart/form-data") && boundary.isNotEmpty())
                parse(exchange.requestBody.readBytes(), boundary) else emptyList()
            val message = Message(parts)
            val ok = message.field("message") != null
            if (ok) messages.add(message)
            val answer = (if (ok) "{\"success\":true}" else "{\"success\":false}").toByteArray()
            exchange.sendResponseHeaders(if (ok) 200 else 400, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    private fun parse(body: ByteArray, boundary: String): List<Part> {
        // ISO-8859-1 maps each byte to one char, so part bodies come back byte for byte.
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@mapNotNull null
            val headers = chunk.substring(0, headerEnd).trim().lines()
            val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            val contentType = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(":")?.trim()
            Part(name, fileName, contentType, chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    override fun close() = server.stop(0)
}
