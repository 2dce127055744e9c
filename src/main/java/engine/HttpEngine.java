package engine;

import httpclient.ClientFactory;
import okhttp3.OkHttpClient;

/**
 * The OkHttp engine of the default HttpClient: a client with OkHttp's own settings, created on the
 * first request.
 */
public class HttpEngine implements ClientFactory {

  @Override
  public OkHttpClient create() {
    return new OkHttpClient();
  }
}
