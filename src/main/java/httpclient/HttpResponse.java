package httpclient;

import app.http.PreparedRequest;

import pj.c0_2;

public class HttpResponse implements app.http.HttpResponse {
	
    private final c0_2 response;
	private final String body;
	private final PreparedRequest request;
	
	public HttpResponse(PreparedRequest request, c0_2 response, String body) {
		this.request = request;
		this.response = response;
		this.body = body;
	}

    /**
     * Returns the text read during execute, or null when the response had no body.
     */
    @Override
    public String getBody() {
        return body;
    }
    
    @Override
    public int getStatusCode() {
        return response.k();
    }
}
