/*
 * Hashing helpers. One hashes a string by delegating to the Hash utility; the other computes a
 * SHA-256 digest of an app signature's raw bytes.
 */
package ru.yandex.blackwolf.util;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.yandex.util.Hash;

public class Hashes {

    public static String hashString(String string) {
        return Hash.hash(string);
    }

    /**
     * Returns the 32-byte digest of the whole signature. A new MessageDigest is created on each
     * call, so concurrent callers never share digest state.
     */
    public static byte[] getSignatureSha256(Signature signature) {
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA256");
            md.update(signature.toByteArray());
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            // Reached only when the runtime lacks the named algorithm; the call result is cast to
            // byte[] and returned.
            return (byte[]) Throwables.unwrap(e);
        }
    }
}
