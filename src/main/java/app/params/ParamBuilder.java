/*
 * Builds a request param through a fluent chain. attributes() may be set first, and each value()
 * call then makes a new immutable param from the current key, attributes and repeated flag.
 */
package app.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.http.Request;

/**
 * Builds one request param; value() ends the chain. repeated marks a param that is one element of
 * an array or collection sent under the same name.
 */
public class ParamBuilder {

  private final String key;
  private final boolean repeated;
  /**
   * Starts empty, so a param built without attributes() gets an empty list, never null.
   */
  private List<Request.Attribute> attributes = Collections.emptyList();

  public ParamBuilder(String key, boolean repeated) {
    this.key = key;
    this.repeated = repeated;
  }

  public ParamBuilder attributes(List<Request.Attribute> attributes) {
    // The list is copied, so later changes to the caller's list do not reach params built
    // afterwards. Null becomes an empty list.
    this.attributes = attributes == null
        ? Collections.<Request.Attribute>emptyList()
        : new ArrayList<>(attributes);
    return this;
  }

  public Request.Param value(Object value) {
    // The builder can be reused: every call makes a new param, and all of them share the same
    // attribute list.
    return new BuiltParam(key, value, attributes, repeated);
  }

  static final class BuiltParam implements Request.Param {
    private final String key;
    private final Object value;
    private final List<Request.Attribute> attributes;
    final boolean repeated;

    BuiltParam(String key, Object value, List<Request.Attribute> attributes, boolean repeated) {
      this.key = key;
      this.value = value;
      this.attributes = attributes;
      this.repeated = repeated;
    }

    @Override
    public String getKey() {
      return key;
    }

    @Override
    public Object value() {
      return value;
    }

    @Override
    public List<Request.Attribute> getAttributes() {
      return attributes;
    }

    @Override
    public String toString() {
      // For key "page" and value 2 this gives "page=2", with no encoding applied.
      return key + "=" + value;
    }
  }
}
