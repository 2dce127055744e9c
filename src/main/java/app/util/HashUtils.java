/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5 and returns the 16-byte
 * digest as 32 lowercase hex characters.
 */
package app.util;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static String md5Hex(@NonNull String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();

            for (byte aByte : bytes) {
                // Masking with 255 makes signed bytes non-negative: byte -1 becomes 255, written
                // "ff".
                String hex = Integer.toHexString(aByte & 255);

                // Pads single digits so byte 10 gives "0a" rather than "a", keeping two characters
                // per byte.
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }

                sb.append(hex);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
