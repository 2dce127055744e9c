/*
 * Signs a key as the hex MD5 digest of the key with the salt appended; a null or empty salt is
 * replaced by a fixed default.
 */
package signing;

import android.text.TextUtils;

import app.util.HashUtils;

public class SaltedSigner implements Signer {

    private final String salt;

    public SaltedSigner(String salt) {
        if (TextUtils.isEmpty(salt))
            salt = "SALT_PLACEHOLDER";

        this.salt = salt;
    }

    @Override
    public String sign(String keyString) {
        return HashUtils.md5Hex(keyString + salt);
    }

}
