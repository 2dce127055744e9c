/*
 * Read-only HttpResponse holding the OkHttp response, the body text read beforehand and the
 * originating request; the status code is read from the response on each call.
 */
package httpclient;

import app.http.PreparedRequest;

import okhttp3.Response;

public class HttpResponse implements app.http.HttpResponse {
	
    private final Response response;
	private final String body;
	private final PreparedRequest request;
	
	public HttpResponse(PreparedRequest request, Response response, String body) {
		this.request = request;
		this.response = response;
		this.body = body;
	}

    @Override
    public String getBody() {
        // As built by HttpRequestExecutor, this is null when the OkHttp response had no body.
        return body;
    }
    
    @Override
    public int getStatusCode() {
        return response.code();
    }
}
