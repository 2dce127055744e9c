/*
 * Turns a query object into a PreparedRequest with the builder it is given.
 */
package app.http;

public interface RequestFactory {

  PreparedRequest createRequest(Object query, RequestBuilder builder);

}
