/*
 * Logs every SSL error through the formatter and always answers with the UNKNOWN decision.
 */
package app.net.ssl

import android.net.http.SslError
import push.sync.Logger

class SslErrorLogger(private val logger: Logger) : SslErrorHandler2 {

    private val formatter = SslErrorFormatter()

    override fun onSslError(sslError: SslError): SslErrorHandler2.SslDecision {
        logger.log(formatter.describe(sslError))
        return SslErrorHandler2.SslDecision.UNKNOWN
    }
}
