package app.http;

import app.mapping.Mapper;
import app.transport.Transport;

/**
 * The builder factory HttpClient falls back to: a fresh Transport with the URL-encoding mapper.
 */
public class DefaultRequestBuilderFactory implements RequestBuilderFactory {

  @Override
  public RequestBuilder createBuilder() {
    return new Transport("default", new Mapper().build());
  }
}
