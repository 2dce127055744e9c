/*
 * Supplies a RequestBuilder; HttpClient asks for a new one for each request.
 */
package app.http;

public interface RequestBuilderFactory {

  RequestBuilder createBuilder();

}
