/*
 * Abstracts a push service that has an id, fetches a token and reports tokens to a listener.
 */
package push

import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.pushclient.exception.PushClientException

interface PushSystem {
    val id: String

    /**
     * Fetching blocks the caller and can fail with HTTP, push client or interruption errors.
     */
    @Throws(HttpException::class, PushClientException::class, InterruptedException::class)
    fun fetchToken(): String
    fun setListener(listener: TokenListener)

    interface TokenListener {
        fun onToken(token: String)
    }
}
