/*
 * Creates the client from the factory on the first get call and returns that same instance
 * afterwards, so creation waits until a request needs it.
 */
package httpclient;

import okhttp3.OkHttpClient;

public class LazyClientProvider implements ClientProvider {

    private final ClientFactory factory;
    private OkHttpClient client;

    public LazyClientProvider(ClientFactory factory) {
        this.factory = factory;
    }

    @Override
    public OkHttpClient get() {
        // Double-checked synchronization.
        OkHttpClient client = this.client;
        if (client == null) {
            synchronized (LazyClientProvider.class) {
                // Re-read under the lock so threads that passed the first check together call the
                // factory only once.
                client = this.client;
                if (client == null) {
                    client = factory.create();
                    this.client = client;
                }
            }
        }

        return client;
    }

}
