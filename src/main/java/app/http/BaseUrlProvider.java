package app.http;

/**
 * Implemented by request classes: the path of their GET/POST/PUT annotation is resolved against
 * this URL.
 */
public interface BaseUrlProvider {

  String getBaseUrl();
}
