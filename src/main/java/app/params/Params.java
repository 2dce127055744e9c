package app.params;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.ParamsEncoder;
import app.http.Request;
import app.mapping.Mapper;

/**
 * The params of one part of a request (query or body), kept in the order they were added.
 */
public class Params implements Request {

  private final List<Param> params = new ArrayList<>();
  private final ParamsEncoder encoder;

  public Params() {
    this(new Mapper().build());
  }

  public Params(ParamsEncoder encoder) {
    this.encoder = encoder;
  }

  @Override
  public URI resolve(URI root) {
    return buildUri(root.toString());
  }

  @Override
  public Request addParam(Param param) {
    params.add(param);
    return this;
  }

  @Override
  public Request addParams(Param... parameters) {
    params.addAll(Arrays.asList(parameters));
    return this;
  }

  @Override
  public Request putParam(String key, Object value) {
    return addParam(new ParamBuilder(key, false).value(value));
  }

  /**
   * The origin's params first, then these.
   */
  @Override
  public List<Param> collectParams(Request origin) {
    List<Param> all = new ArrayList<>();
    if (origin != null) {
      all.addAll(Arrays.asList(origin.getParams()));
    }
    all.addAll(params);
    return all;
  }

  /**
   * Appends the encoded params to the URL's query, after any it already has.
   */
  @Override
  public URI buildUri(String url) {
    String query = serialize();
    if (query.isEmpty()) {
      return URI.create(url);
    }
    return URI.create(url + (url.indexOf('?') >= 0 ? "&" : "?") + query);
  }

  @Override
  public Param[] getParams() {
    return params.toArray(new Param[0]);
  }

  @Override
  public String serialize() {
    return encoder.encode(params);
  }
}
