package app.io;

/** Maps one value to another, e.g. an image request to its address. */
public interface UriMapper<F, T> {
    T apply(F from);
}
