package ru.yandex.searchlib.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names cache files after the URLs they keep: the hex MD5 of the URL, safe as a file name.
 */
public final class FileNameGenerator {

    private FileNameGenerator() {
    }

    public static String generateFileName(final String url) throws IOException {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] hash = digest.digest(url.getBytes(Charset.forName("UTF-8")));
            final StringBuilder name = new StringBuilder(hash.length * 2);
            for (final byte b : hash) {
                name.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return name.toString();
        } catch (final NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
