/*
 * Builds an HttpClient from fixed parts. These are an HttpRequestExecutor over the given client
 * source, default request-builder and request factories, Logcat logging, and an image body
 * converter backed by a bitmap encoder. The constructors differ only in the executor's client
 * source.
 */
package httpclient;

import app.http.HttpClient;
import app.http.DefaultRequestBuilderFactory;
import app.http.DefaultRequestFactory;
import app.image.BitmapEncoder;
import app.image.ImageBodyConverter;
import logging.LogcatLogger;
import okhttp3.OkHttpClient;

public class DefaultHttpStack extends HttpClient {

    public DefaultHttpStack(ClientProvider clientProvider) {
        super(
                new HttpRequestExecutor(clientProvider),
                new DefaultRequestBuilderFactory(),
                new DefaultRequestFactory(new LogcatLogger()),
                new ImageBodyConverter(new BitmapEncoder())
        );
    }

    public DefaultHttpStack(ClientFactory clientFactory) {
        super(
                new HttpRequestExecutor(clientFactory),
                new DefaultRequestBuilderFactory(),
                new DefaultRequestFactory(new LogcatLogger()),
                new ImageBodyConverter(new BitmapEncoder())
        );
    }

    public DefaultHttpStack() {
        // The cast is needed because OkHttpClient::new fits both interfaces; the factory route
        // builds a default client lazily, on the first request.
        this((ClientFactory) OkHttpClient::new);
    }

}
