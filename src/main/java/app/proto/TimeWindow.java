/*
 * Immutable start/end pair of longs with the same shape as TimeRange but a separate type. The
 * getters and setters are listed end first, but the tags remain start = 1 and end = 2. Both values
 * default to 0, and build() accepts any pair.
 */
package app.proto;

import app.proto.annotation.ProtoField;

public final class TimeWindow {
  private final long start;
  private final long end;

  TimeWindow(
      long start, long end) {
    this.start = start;
    this.end = end;
  }

  @ProtoField(tag = 2)
  public long getEnd() {
    return end;
  }

  @ProtoField(tag = 1)
  public long getStart() {
    return start;
  }
  public static Builder newBuilder() {
    return new Builder();
  }

  private static final TimeWindow DEFAULT = new Builder().build();

  public static final class Builder {
    private long start;
    private long end;
    Builder() {
      start = 0L;
      end = 0L;
    }
    public Builder setEnd(long end) {
      this.end = end;
      return this;
    }
    public Builder setStart(long start) {
      this.start = start;
      return this;
    }
    public TimeWindow build() {
      return new TimeWindow(
          start,
          end);
    }
  }


}
