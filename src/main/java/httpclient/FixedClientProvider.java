package httpclient;

import pj.y_2;

/**
 * Returns the client given at construction on every call and never creates one.
 */
public class FixedClientProvider implements ClientProvider {

    private final y_2 client;

    public FixedClientProvider(y_2 client) {
        this.client = client;
    }

    @Override
    public y_2 get() {
        return client;
    }

}
