/*
 * Encodes a list of request parameters into one string.
 */
package app.http;

import java.util.List;

public interface ParamsEncoder {
  String encode(List<Request.Param> methodParams);
}
