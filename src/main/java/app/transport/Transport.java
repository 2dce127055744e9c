/*
 * Collects the parts of an HTTP request through the RequestBuilder setters, which only store
 * values, and assembles them in build(). The query goes onto the URL, the headers gain a no-cache
 * entry when caching is off, and one body is chosen. The result is a BuiltRequest that carries the
 * name, method, URL, body and headers. build() reads the fields without changing them, so it can
 * be called again.
 */
package app.transport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.http.ParamsEncoder;
import app.http.PartData;
import app.http.PreparedRequest;
import app.http.Request;
import app.http.RequestBuilder;
import app.http.RequestParts;
import app.params.Params;

/**
 * The request builder of the app's client. build() puts the query params on the URL; the body is
 * the explicit body when one is set, the files and params as multipart when files are set, else the
 * form fields and body params form-encoded. name tags the requests it builds in logs.
 */
public class Transport implements RequestBuilder {

  private final String name;
  private final ParamsEncoder encoder;

  /**
   * A request that never calls setMethod is a GET, and one that never calls setCacheable gets no
   * Cache-Control header.
   */
  private String method = "GET";
  private String url;
  private Request query;
  private Request bodyParams;
  private Map<String, String> formFields;
  private List<PartData> files;
  private String body;
  private final Map<String, List<String>> headers = new LinkedHashMap<>();
  private boolean cacheable = true;

  public Transport(String name, ParamsEncoder encoder) {
    this.name = name;
    this.encoder = encoder;
  }

  @Override
  public void setMethod(String method) {
    this.method = method;
  }

  @Override
  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public void setQueryParams(Request query) {
    this.query = query;
  }

  @Override
  public void setBodyParams(Request params) {
    this.bodyParams = params;
  }

  @Override
  public void setFormFields(Map<String, String> fields) {
    this.formFields = fields;
  }

  @Override
  public void setFiles(List<PartData> dataList) {
    this.files = dataList;
  }

  @Override
  public void setBody(String body) {
    this.body = body;
  }

  @Override
  public void setHeaders(Map<String, List<String>> headers) {
    // Each call replaces the whole header map rather than merging into it, and null leaves it
    // empty.
    this.headers.clear();
    if (headers != null) {
      this.headers.putAll(headers);
    }
  }

  @Override
  public void setCacheable(boolean cacheable) {
    this.cacheable = cacheable;
  }

  @Override
  public PreparedRequest build() {
    String fullUrl = url;
    if (query != null) {
      String encoded = encoder.encode(Arrays.asList(query.getParams()));
      if (!encoded.isEmpty()) {
        // A URL that already has a query gets '&': "/fines?page=2" with the encoded "sort=date"
        // becomes "/fines?page=2&sort=date". An empty encoding leaves the URL unchanged.
        fullUrl += (fullUrl.indexOf('?') >= 0 ? "&" : "?") + encoded;
      }
    }

    // The map is copied so the no-cache entry never lands in the builder's own map. put replaces
    // any Cache-Control header the caller set.
    Map<String, List<String>> allHeaders = new LinkedHashMap<>(headers);
    if (!cacheable) {
      allHeaders.put("Cache-Control", Collections.singletonList("no-cache"));
    }

    Object requestBody;
    if (body != null) {
      requestBody = body;
    } else if (files != null) {
      Params params = new Params(encoder);
      if (bodyParams != null) {
        params.addParams(bodyParams.getParams());
      }
      if (formFields != null) {
        for (Map.Entry<String, String> field : formFields.entrySet()) {
          // Form fields are put after the body params, into the same Params object that the
          // multipart body encodes.
          params.putParam(field.getKey(), field.getValue());
        }
      }
      requestBody = new RequestParts(files, params);
    } else {
      // Without files or an explicit body, the body params come first and the form fields follow,
      // all encoded into one string. When neither is set, the encoder receives an empty list.
      List<Request.Param> form = new ArrayList<>();
      if (bodyParams != null) {
        form.addAll(Arrays.asList(bodyParams.getParams()));
      }
      if (formFields != null) {
        Params fields = new Params(encoder);
        for (Map.Entry<String, String> field : formFields.entrySet()) {
          fields.putParam(field.getKey(), field.getValue());
        }
        form.addAll(Arrays.asList(fields.getParams()));
      }
      requestBody = encoder.encode(form);
    }

    return new BuiltRequest(name, method, fullUrl, requestBody, allHeaders);
  }

  private static final class BuiltRequest implements PreparedRequest {
    private final String name;
    private final String method;
    private final String url;
    private final Object body;
    private final Map<String, List<String>> headers;

    BuiltRequest(String name, String method, String url, Object body, Map<String, List<String>> headers) {
      this.name = name;
      this.method = method;
      this.url = url;
      this.body = body;
      this.headers = headers;
    }

    @Override
    public String getMethod() {
      return method;
    }

    @Override
    public String getUrl() {
      return url;
    }

    @Override
    public Object getBody() {
      return body;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
      return headers;
    }

    @Override
    public String toString() {
      // Used in logs: the name "fines" with GET and "/list" prints as "fines GET /list".
      return name + " " + method + " " + url;
    }
  }
}
