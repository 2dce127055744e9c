/*
 * Wraps another RequestExecutor and logs each request as start, success or failure breadcrumbs
 * with elapsed wall-clock time, returning results and rethrowing exceptions unchanged.
 */
package app.belnelio

import app.http.HttpResponse
import app.http.PreparedRequest
import app.http.RequestExecutor
import app.http.ProgressListener
import app.image.BodyConverter
import com.norlavia.android.belnelio.exception.HttpException

class LoggingHttpExecutor(
    private val executor: RequestExecutor,
    private val errorLogger: (String) -> Unit
) : RequestExecutor {

    override fun execute(
        request: Any?,
        preparedRequest: PreparedRequest?,
        listener: ProgressListener?,
        imageFileConverter: BodyConverter?
    ): HttpResponse {
        val startAt = System.currentTimeMillis()
        // Only the request's class name is logged, not its content; a null request is logged as
        // "null".
        val requestName = request?.javaClass?.name ?: "null"
        errorLogger("request#start -> $requestName")
        return try {
            executor.execute(request, preparedRequest, listener, imageFileConverter)
                .also {
                    // Elapsed time comes from wall-clock millis, so a start at 1000 and an end at
                    // 1250 logs "(250 ms)".
                    val time = System.currentTimeMillis() - startAt
                    errorLogger("request#success -> $requestName ($time ms)")
                }
        } catch (e: HttpException) {
            val time = System.currentTimeMillis() - startAt
            errorLogger("request#fail -> $requestName ($time ms)")
            throw e
        }
    }
}
