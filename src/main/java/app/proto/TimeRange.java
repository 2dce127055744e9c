/*
 * Immutable pair of longs, with start under tag 1 and end under tag 2, built through its Builder
 * with both defaulting to 0. build() accepts any pair, including an end below start.
 */
package app.proto;

import app.proto.annotation.ProtoField;

public final class TimeRange {
  private final long start;
  private final long end;

  TimeRange(
      long start, long end) {
    this.start = start;
    this.end = end;
  }

  @ProtoField(tag = 1)
  public long getStart() {
    return start;
  }

  @ProtoField(tag = 2)
  public long getEnd() {
    return end;
  }
  public static Builder newBuilder() {
    return new Builder();
  }

  private static final TimeRange DEFAULT = new Builder().build();

  public static final class Builder {
    private long start;
    private long end;
    Builder() {
      start = 0L;
      end = 0L;
    }
    public Builder setStart(long start) {
      this.start = start;
      return this;
    }
    public Builder setEnd(long end) {
      this.end = end;
      return this;
    }
    public TimeRange build() {
      return new TimeRange(
          start,
          end);
    }
  }


}
