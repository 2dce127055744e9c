/*
 * Builds an HttpClient from the fields of BaseBuilder. It uses a DefaultRequestFactory with a
 * LogcatLogger and an ImageBodyConverter when none were set.
 */
package app.http;

import logging.LogcatLogger;
import app.image.BitmapEncoder;
import app.image.ImageBodyConverter;

public class HttpClientBuilder extends BaseBuilder<HttpClientBuilder> {

  public HttpClient build() {
    return new HttpClient(executor, builderFactory,
      requestFactory != null ? requestFactory : new DefaultRequestFactory(new LogcatLogger()),
      converter != null ? converter : new ImageBodyConverter(new BitmapEncoder()));
  }

  @Override
  protected HttpClientBuilder self() {
    return this;
  }
}
