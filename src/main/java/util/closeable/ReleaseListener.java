package util.closeable;

/** Told when a closeable's resource is released; NoopCloseable holds nothing, so it never calls one. */
public interface ReleaseListener {
}
