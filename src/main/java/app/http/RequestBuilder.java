/*
 * Setter-only builder that a RequestFactory fills with a method, URL, parameters, form fields,
 * file parts, body, headers and cache flag, then turns into a PreparedRequest.
 */
package app.http;

import java.util.List;
import java.util.Map;

public interface RequestBuilder {

  void setMethod(String method);

  void setUrl(String url);

  void setQueryParams(Request query);

  void setBodyParams(Request params);

  void setFormFields(Map<String, String> fields);

  void setFiles(List<PartData> dataList);

  void setBody(String body);

  void setHeaders(Map<String, List<String>> headers);

  void setCacheable(boolean cacheable);

  PreparedRequest build();

}
