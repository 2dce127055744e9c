/*
 * Builds an OkHttpClient when asked; how and how often is left to each implementation.
 */
package httpclient;

import okhttp3.OkHttpClient;

public interface ClientFactory {

    OkHttpClient create();

}
