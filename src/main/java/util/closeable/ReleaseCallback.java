package util.closeable;

/** Called back on release of a closeable's resource; NoopCloseable takes none. */
public interface ReleaseCallback {
}
