/*
 * Immutable message with a name (tag 1) and a list of Entry values (tag 2), built through its
 * Builder. The builder defaults to an empty name and an empty list.
 */
package app.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.proto.annotation.ProtoField;

public final class Section {
  private final String name;
  private final List<Entry> entries;

  Section(
      String name, List<Entry> entries) {
    this.name = name;
    this.entries = entries;
  }

  @ProtoField(tag = 1)
  public String getName() {
    return name;
  }

  @ProtoField(tag = 2)
  public List<Entry> getEntries() {
    return entries;
  }
  public static Builder newBuilder() {
    return new Builder();
  }

  private static final Section DEFAULT = new Builder().build();

  public static final class Builder {
    private String name;
    private List<Entry> entries;
    Builder() {
      name = "";
      entries = new ArrayList<Entry>();
    }
    public Builder setName(String name) {
      this.name = name;
      return this;
    }
    /**
     * Stores the caller's list reference as given rather than copying it.
     */
    public Builder setEntries(List<Entry> entries) {
      this.entries = entries;
      return this;
    }
    public Section build() {
      // The list is wrapped, not copied, so later changes to the list passed to setEntries still
      // show through the built Section, while getEntries callers cannot modify it.
      return new Section(
          name,
          Collections.unmodifiableList(entries));
    }
  }


}
