package app.mapping;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.http.ParamsEncoder;
import app.http.Request;

/**
 * Builds the encoder that maps params to "name=value&name=value" in UTF-8 URL encoding. A param
 * whose attributes say it is raw or already encoded is written as is; a null value is left out.
 */
public class Mapper {

  public ParamsEncoder build() {
    return Mapper::encode;
  }

  private static String encode(List<Request.Param> params) {
    StringBuilder out = new StringBuilder();
    for (Request.Param param : params) {
      if (param.value() == null) {
        continue;
      }
      boolean verbatim = false;
      for (Request.Attribute attribute : param.getAttributes()) {
        verbatim |= attribute.isRaw() || attribute.isEncoded();
      }
      String value = String.valueOf(param.value());
      if (out.length() > 0) {
        out.append('&');
      }
      out.append(urlEncode(param.getKey())).append('=').append(verbatim ? value : urlEncode(value));
    }
    return out.toString();
  }

  private static String urlEncode(String text) {
    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
