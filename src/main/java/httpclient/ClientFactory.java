package httpclient;

import pj.y_2;

/**
 * Builds a new client each time it is called.
 */
public interface ClientFactory {

    y_2 create();

}
