/*
 * Background task that fetches data for one photo Uri through a DataFetcher. When the photo is not
 * recognized, the task fails with HTTP status 406 instead.
 */
package app.sor

import android.net.Uri
import app.background.BackgroundTask
import com.norlavia.android.bg.BgTaskException
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.bridetia.data.SorNotRecognizedException
import app.network.DataFetcher
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import java.net.HttpURLConnection

class RecognizeTask<out DATA : Any>(
    val photoUri: Uri,
    private val detectorDataSource: DataFetcher<DATA>
) : BackgroundTask<Any> {

    companion object {

        /**
         * SorTaskRunner uses this id both to enqueue and to observe, so both uses must stay the
         * same.
         */
        const val TASK_ID = "sor_recognize_task"

    }

    /**
     * HttpException and DromServerException are not caught here and pass straight to the caller.
     */
    @Throws(BgTaskException::class, HttpException::class, DromServerException::class)
    override fun run(): DATA {
        try {
            return detectorDataSource.getData(photoUri)
        } catch (exc: SorNotRecognizedException) {
            // Maps the not-recognized case to a BgTaskException with status 406 (Not Acceptable).
            // The original exception is not kept.
            throw BgTaskException(HttpURLConnection.HTTP_NOT_ACCEPTABLE)
        }
    }

}
