/*
 * Serializable value pairing a URL with extra HTTP headers; toString prints both for logging.
 */
package app.web;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

public class UrlRequest implements Serializable {
    public final @NonNull String url;
    public final @NonNull HashMap<String, String> headers;

    public UrlRequest(@NonNull String url) {
        // Defaults to an empty header map with initial capacity 0.
        this(url, new HashMap<>(0));
    }

    public UrlRequest(@NonNull String url, @NonNull HashMap<String, String> headers) {
        this.url = url;
        // The given map is stored as is, so later changes by the caller show through this request.
        this.headers = headers;
    }

    @Override
    public String toString() {
        return "WebUrlRequest{"
                + "url='" + url + '\''
                + ", headers="+headers
                +'}';
    }
}
