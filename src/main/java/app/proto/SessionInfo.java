/*
 * Immutable session message with a TimeWindow (tag 1), a list of Section (tag 2), a Container (tag
 * 3) and a label (tag 4); toByteArray serializes it through MessageEncoder. Accessor and builder
 * names cross over: getItems returns the Section list filled by addPayload, and getPayload returns
 * the Container set by setItems. Builder defaults are a null TimeWindow and Container, an empty
 * list and an empty label.
 */
package app.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.proto.annotation.ProtoField;
import app.proto.codec.MessageEncoder;

public final class SessionInfo {
  private final TimeWindow status;
  private final List<Section> payload;
  private final Container items;
  private final String label;

  SessionInfo(
      TimeWindow status, List<Section> payload, Container items, String label) {
    this.status = status;
    this.payload = payload;
    this.items = items;
    this.label = label;
  }

  @ProtoField(tag = 1)
  public TimeWindow getStatus() {
    return status;
  }

  @ProtoField(tag = 2)
  public List<Section> getItems() {
    return payload;
  }

  @ProtoField(tag = 3)
  public Container getPayload() {
    return items;
  }

  @ProtoField(tag = 4)
  public String getLabel() {
    return label;
  }
  public static Builder newBuilder() {
    return new Builder();
  }

  private static final SessionInfo DEFAULT = new Builder().build();

  public static final class Builder {
    private TimeWindow status;
    private List<Section> payload;
    private Container items;
    private String label;
    Builder() {
      status = null;
      payload = new ArrayList<Section>();
      items = null;
      label = "";
    }

    /**
     * Appends to the builder's own list, and build() wraps that same list. Sections added after a
     * build therefore also appear in instances built earlier.
     */
    public Builder addPayload(Section payload) {
      this.payload.add(payload);
      return this;
    }

    public Builder setStatus(TimeWindow status) {
      this.status = status;
      return this;
    }
    public Builder setItems(Container items) {
      this.items = items;
      return this;
    }
    public Builder setLabel(String label) {
      this.label = label;
      return this;
    }
    public SessionInfo build() {
      return new SessionInfo(
          status,
          Collections.unmodifiableList(payload),
          items,
          label);
    }
  }


  /**
   * Encodes afresh on each call; nothing is cached.
   */
  public byte[] toByteArray() {return MessageEncoder.encode(this);}
}
