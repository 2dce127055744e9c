package app.http;

/**
 * Passed with a request to HttpClient.executeWith; when given, the executor sends the body through
 * ProgressRequestBody.
 */
public interface ProgressListener {
}
