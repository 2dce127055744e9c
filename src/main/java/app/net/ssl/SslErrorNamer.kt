package app.net.ssl

import android.net.http.SslError

/** The name of an SSL error's primary reason, for the log. */
class SslErrorNamer {

    fun nameOf(sslError: SslError): String = when (sslError.primaryError) {
        SslError.SSL_NOTYETVALID -> "not yet valid"
        SslError.SSL_EXPIRED -> "expired"
        SslError.SSL_IDMISMATCH -> "hostname mismatch"
        SslError.SSL_UNTRUSTED -> "untrusted"
        SslError.SSL_DATE_INVALID -> "date invalid"
        SslError.SSL_INVALID -> "invalid"
        else -> "unknown (${sslError.primaryError})"
    }
}
