package signing;

import hashing.IdHasher;

/**
 * Signs a key string; as an IdHasher its hash is the signature.
 */
public interface Signer extends IdHasher {
    String sign(String keyString);

    @Override
    default String hash(String value) {
        return sign(value);
    }
}
