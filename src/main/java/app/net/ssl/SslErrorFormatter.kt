/*
 * Renders an SslError as a readable message for logs, naming the error, the url, the certificate's
 * validity dates and the issued-to and issued-by distinguished names.
 */
package app.net.ssl

import android.net.http.SslError

class SslErrorFormatter {

    private val errorNamer = SslErrorNamer()

    fun describe(sslError: SslError): String {
        val certificate = sslError.certificate
        val errorName = errorNamer.nameOf(sslError)
        // If the certificate is null, both dates are null, and append writes them as the text
        // null.
        val dates = certificate?.run { validNotBeforeDate?.toString() to validNotAfterDate?.toString() }
        // trimIndent removes the blank first and last lines and the three shared leading tabs,
        // which leaves three flush lines.
        val normalizedError = buildString {
            append("\n\t\t\t")
            append("SSL error '").append(errorName).append("'")
            append(" for url ").append(sslError.url)
            append(" \n\t\t\t")
            append("with valid dates between ").append(dates?.first).append(" and ").append(dates?.second)
            append(" \n\t\t\t")
            append("(issued-to: ${certificate?.issuedTo?.dName}, issued-by: ${certificate?.issuedBy?.dName})")
            append("\n\t\t")
        }.trimIndent()
        return normalizedError
    }
}
