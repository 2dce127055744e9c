package parser

import app.http.HttpResponse
import com.google.gson.JsonParseException
import fines.response.PayloadValidator
import fines.response.ResponsePayload
import fines.response.ResponseStatus
import fines.response.ValidatedResponseHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import ru.mibevia.fines.network.parser.drom.exception.DromServerException

class ResponseParserTest {

    private class Cards(val cards: List<String>?) : ResponsePayload<Any, ResponseStatus> {
        override val status: ResponseStatus get() = error("not read")
        override val retryAfter: Long get() = 0
        override val partialResult: Any get() = cards ?: emptyList<String>()
    }

    private fun response(body: String?, code: Int = 200) = object : HttpResponse {
        override fun getStatusCode() = code
        override fun getBody() = body
    }

    @Test
    fun successEnvelopeGivesThePayloadAndRunsTheHandler() {
        val parsed = ResponseParser(Cards::class.java).parse(response("""{"payload":{"cards":["1234"]}}"""))
        assertEquals(listOf("1234"), parsed.payload!!.cards)

        val rejected = IllegalStateException("retry")
        val validating = ResponseParser(Cards::class.java, null, null,
            ValidatedResponseHandler(PayloadValidator<Cards> { throw rejected }))
        try {
            validating.parse(response("""{"payload":{"cards":[]}}"""))
            fail()
        } catch (e: IllegalStateException) {
            assertSame(rejected, e)
        }
    }

    @Test
    fun errorEnvelopeThrowsWithTypeTextAndPayload() {
        val body = """{"error":{"type":"bad_fines","text":"Some fines are paid","payload":{"fines":["f1","f2"]}}}"""
        try {
            // a handler that only validates payloads must not be reached for an error envelope
            ResponseParser(Cards::class.java, null, null,
                ValidatedResponseHandler(PayloadValidator<Cards> { fail() })).parse(response(body, 400))
            fail()
        } catch (e: DromServerException) {
            assertEquals("bad_fines", e.error.type)
            assertEquals("Some fines are paid", e.errorText)
            // read the way PaymentUrlTask turns bad_fines into error 666
            assertEquals(listOf("f1", "f2"), e.error.payload!!.asJsonObject["fines"].asJsonArray.map { it.asString })
        }
    }

    @Test(expected = JsonParseException::class)
    fun bodyWithoutEnvelopeIsRejected() {
        ResponseParser(Cards::class.java).parse(response("<html>502</html>", 502))
    }
}
