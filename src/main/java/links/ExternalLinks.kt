/*
 * Builds a UriOpener that starts an ACTION_VIEW activity for each uri; launch failures go to
 * onError, or are dropped when it is null.
 */
@file:JvmName("ExternalLinks")

package links

import android.content.Context
import android.content.Intent

fun createOpener(context: Context, onError: ((Throwable) -> Unit)?): UriOpener = UriOpener { uri ->
    val intent = Intent(Intent.ACTION_VIEW, uri)
    runCatching { context.startActivity(intent) }.onFailure { error ->
        if (onError != null) onError(error)
    }
}
