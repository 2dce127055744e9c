/*
 * Callback contract that turns an SSL error into one of three decisions: IGNORE, CANCEL or
 * UNKNOWN.
 */
package app.net.ssl;

import android.net.http.SslError;

public interface SslErrorHandler2 {

    SslDecision onSslError(SslError sslError);

    enum SslDecision {
        IGNORE,
        CANCEL,
        UNKNOWN
    }
}
