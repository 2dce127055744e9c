package httpclient;

import pj.y_2;

/**
 * Supplies the client used for each request.
 */
public interface ClientProvider {
    y_2 get();
}
