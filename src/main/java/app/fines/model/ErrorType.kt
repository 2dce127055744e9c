package app.fines.model

import androidx.annotation.StringRes
import ru.mibevia.fines.R

/** Why the fines of a document could not be shown, with the message the error view displays. */
enum class ErrorType(@StringRes val messageRes: Int) {
    UNKNOWN(R.string.fines_error_unknown),
    NO_SUCH_DOCUMENT(R.string.fines_error_no_such_document),
    MANY_REQUESTS(R.string.fines_error_many_requests)
}
