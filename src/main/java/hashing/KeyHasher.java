/*
 * Maps text to the SHA-256 of its UTF-8 bytes as lowercase hex.
 */
package hashing;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyHasher {
    public static String keyFor(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            // A positive BigInteger with zero-padding to 64 digits keeps leading zero bytes, so
            // the result is always 64 characters long.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
