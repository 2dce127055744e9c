/*
 * A built request that can be read: method, URL, body and headers with several values per name.
 */
package app.http;

import java.util.List;
import java.util.Map;

public interface PreparedRequest {

  String getMethod();

  String getUrl();

  Object getBody();

  Map<String, List<String>> getHeaders();
}
