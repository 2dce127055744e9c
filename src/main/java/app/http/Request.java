/*
 * Container of request parameters that can add, store and collect params, resolve against a root
 * URI, build a URI and serialize itself. Param pairs a key and a value with a list of Attributes,
 * each flagged raw or encoded.
 */
package app.http;

import java.net.URI;
import java.util.List;

public interface Request {
  interface Param {
    String getKey();

    Object value();

    List<Attribute> getAttributes();
  }

  interface Attribute {
    String getName();

    boolean isRaw();

    boolean isEncoded();
  }

  URI resolve(URI root);

  /**
   * Добавить один параметр запроса
   */
  Request addParam(Param param);

  /**
   * Добавить несколько параметров запроса
   */
  Request addParams(Param... parameters);

  Request putParam(String key, Object value);

  List<Param> collectParams(Request origin);

  URI buildUri(String s);

  Param[] getParams();

  String serialize();

}
