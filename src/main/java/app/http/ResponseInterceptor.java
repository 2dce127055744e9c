/*
 * Receives a response after execution and returns the response passed on.
 */
package app.http;

public interface ResponseInterceptor {

  HttpResponse interceptResponse(HttpResponse value);

}
