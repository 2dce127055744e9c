/*
 * Receives a prepared request before it is sent and returns the request to use.
 */
package app.http;

public interface RequestInterceptor {

  PreparedRequest interceptRequest(PreparedRequest request);

}
