package ru.mibevia.fines.network.parser.drom.exception

import com.norlavia.android.belnelio.exception.HttpException
import ru.mibevia.fines.network.parser.drom.DromError

/**
 * The server answered with an error envelope instead of a payload.
 */
class DromServerException(val error: DromError) : HttpException("${error.type}: ${error.text}") {

    @JvmField
    val errorText: String? = error.text
}
