/*
 * Turns strings into numbers: md5Hash reads the first eight bytes of the MD5 digest of the UTF-8
 * key as a big-endian long. sha1Hash reads the first four SHA-1 bytes as a little-endian int. Java
 * platforms are required to support both algorithms and UTF-8, so the wrapped exceptions should
 * not arise there.
 */
package com.yandex.pulse.histogram;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashes {
    public static long md5Hash(String key) {
        try {
            return ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))).order(ByteOrder.BIG_ENDIAN).getLong();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int sha1Hash(String key) {
        try {
            return ByteBuffer.wrap(MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"))).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
