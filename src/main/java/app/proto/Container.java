/*
 * Immutable message holding one TimeRange under field tag 1, built through its Builder. The
 * builder starts with a null value, so calling build() without setValue yields a Container whose
 * getValue() returns null; DEFAULT is such an instance.
 */
package app.proto;

import app.proto.annotation.ProtoField;

public final class Container {
  private final TimeRange value;

  Container(
      TimeRange value) {
    this.value = value;
  }

  @ProtoField(tag = 1)
  public TimeRange getValue() {
    return value;
  }
  public static Builder newBuilder() {
    return new Builder();
  }

  private static final Container DEFAULT = new Builder().build();

  public static final class Builder {
    private TimeRange value;
    Builder() {
      value = null;
    }
    public Builder setValue(TimeRange value) {
      this.value = value;
      return this;
    }
    public Container build() {
      return new Container(
          value);
    }
  }


}
