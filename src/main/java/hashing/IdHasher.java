package hashing;

/**
 * Turns a raw device id into the id the app sends.
 */
public interface IdHasher {
    String hash(String value);
}
