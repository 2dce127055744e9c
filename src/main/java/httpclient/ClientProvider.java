/*
 * Hands out the OkHttpClient to use, whether one fixed instance or one made lazily.
 */
package httpclient;

import okhttp3.OkHttpClient;

public interface ClientProvider {
    OkHttpClient get();
}
