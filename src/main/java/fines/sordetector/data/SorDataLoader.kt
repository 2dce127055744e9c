package fines.sordetector.data

import android.net.Uri
import app.http.HttpClient
import app.network.DataFetcher
import app.providers.RingProvider
import com.norlavia.android.bridetia.data.SorNotRecognizedException
import parser.ResponseParser
import ru.mibevia.fines.sordetector.data.api.SorDataResponse
import ru.mibevia.fines.sordetector.data.api.SorRecognizeMethod
import java.io.File

/**
 * Sends a prepared JPEG file of the certificate to the back end for recognition. An answer with
 * neither a plate nor a certificate number counts as not recognised.
 */
internal class SorDataLoader(
    private val belneLio: HttpClient,
    private val ringProvider: RingProvider
) : DataFetcher<SorDataResponse> {

    private val parser = ResponseParser(SorDataResponse::class.java)

    override fun getData(uri: Uri): SorDataResponse {
        val method = SorRecognizeMethod(File(requireNotNull(uri.path) { "Not a file uri: $uri" }), ringProvider.getRing())
        val data = parser.parse(belneLio.execute(method)).payload
        if (data == null || data.isEmpty()) throw SorNotRecognizedException()
        return data
    }
}
