/*
 * Loads a DATA value from a Uri; HttpException and DromServerException are declared for Java
 * callers.
 */
package app.network

import android.net.Uri
import com.norlavia.android.belnelio.exception.HttpException
import ru.mibevia.fines.network.parser.drom.exception.DromServerException

interface DataFetcher<out DATA : Any> {

    @Throws(HttpException::class, DromServerException::class)
    fun getData(uri: Uri): DATA

}
