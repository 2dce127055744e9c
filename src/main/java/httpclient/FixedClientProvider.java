/*
 * Returns the client passed to the constructor on every get call and never creates one itself.
 */
package httpclient;

import okhttp3.OkHttpClient;

public class FixedClientProvider implements ClientProvider {

    private final OkHttpClient client;

    public FixedClientProvider(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public OkHttpClient get() {
        return client;
    }

}
