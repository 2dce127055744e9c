/*
 * Status code and body text of a completed request.
 */
package app.http;

public interface HttpResponse {

  int getStatusCode();

  String getBody();

}
