/*
 * Sends a request through a fixed pipeline. A fresh RequestBuilder comes from the factory, and the
 * RequestFactory turns the method object into a PreparedRequest. Each request interceptor may then
 * replace it, in insertion order. The executor sends it, and each response interceptor may replace
 * the response in the same way. getInstance creates one shared client lazily with default parts,
 * and setInstance can swap it.
 */
package app.http;

import com.norlavia.android.belnelio.exception.HttpException;

import java.util.LinkedHashSet;
import java.util.Set;

import app.image.BodyConverter;
import engine.HttpEngine;
import httpclient.HttpRequestExecutor;

public class HttpClient {

  private static volatile HttpClient instance;

  private final RequestExecutor executor;
  private final RequestFactory requestFactory;
  private final RequestBuilderFactory builderFactory;
  private final BodyConverter converter;

  /**
   * LinkedHashSet keeps insertion order and ignores an interceptor added twice; it is read only
   * while holding the lock on this.
   */
  private final Set<RequestInterceptor> requestInterceptors = new LinkedHashSet<RequestInterceptor>();
  private final Set<ResponseInterceptor> responseInterceptors = new LinkedHashSet<ResponseInterceptor>();

  public HttpClient(RequestExecutor executor,
      RequestBuilderFactory builderFactory,
      RequestFactory requestFactory,
      BodyConverter converter) {
    this.executor = executor;
    // Only a null builderFactory is replaced with a default; a null requestFactory or converter is
    // stored as given, and getInstance passes a null converter.
    this.builderFactory = builderFactory == null
      ? new DefaultRequestBuilderFactory()
      : builderFactory;
    this.requestFactory = requestFactory;
    this.converter = converter;
  }

  public static HttpClient getInstance() {
    // Double-checked locking on the volatile field, so concurrent first callers share one client.
    if (instance == null) {
      synchronized (HttpClient.class) {
        if (instance == null) {
          instance = new HttpClient(
              new HttpRequestExecutor(new HttpEngine()),
              new DefaultRequestBuilderFactory(),
              new DefaultRequestFactory(),
              null
          );
        }
      }
    }
    return instance;
  }
  public static void setInstance(HttpClient newInstance) {
    synchronized (HttpClient.class) {
      instance = newInstance;
    }
  }

  public HttpResponse execute(Object method) throws HttpException {
    // Same as executeWith without a progress listener.
    return executeWith(method, null);
  }

  public HttpResponse executeWith(Object method, ProgressListener options) throws HttpException {
    RequestBuilder requestBuilder = builderFactory.createBuilder();
    PreparedRequest request = requestFactory.createRequest(method, requestBuilder);

    // The lock covers only the interceptor loops, not the executor call, so concurrent requests do
    // not wait for each other's network I/O.
    synchronized (this) {
      for (RequestInterceptor requestInterceptor : requestInterceptors) {
        // Each interceptor gets the previous one's output, so a later interceptor sees changes
        // made by an earlier one.
        request = requestInterceptor.interceptRequest(request);
      }
    }

    HttpResponse response = executor.execute(method, request, options, converter);

    synchronized (this) {
      for (ResponseInterceptor responseInterceptor : responseInterceptors) {
        response = responseInterceptor.interceptResponse(response);
      }
    }

    return response;
  }

}
