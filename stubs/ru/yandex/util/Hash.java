/*
 * Stand-in for ru.yandex.util.Hash of the maker's util library (not served). Written from the callers
 * (util/Hashes, upload/hash/FileHashCalculator, download/DownloadQueueProcessor,
 * cache/CachePartitionCommandHandler, offline/StoringToDbIndexHandler): MD5 / SHA-256 digests of
 * strings and files through java.security.MessageDigest, as lower-case hex.
 */
package ru.yandex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    private final String md5;
    private final String sha256;

    private Hash(String md5, String sha256) {
        this.md5 = md5;
        this.sha256 = sha256;
    }

    public String getMd5() {
        return md5;
    }

    public String getSha256() {
        return sha256;
    }

    /** MD5 and SHA-256 of the file's content, read once. */
    public static Hash calculate(File file) throws IOException {
        MessageDigest md5 = digest("MD5");
        MessageDigest sha256 = digest("SHA-256");
        read(file, md5, sha256);
        return new Hash(parse(md5.digest()), parse(sha256.digest()));
    }

    /** MD5 of the file's content. */
    public static String md5(File file) throws IOException {
        MessageDigest md5 = digest("MD5");
        read(file, md5);
        return parse(md5.digest());
    }

    private static void read(File file, MessageDigest... digests) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                for (MessageDigest digest : digests) {
                    digest.update(buffer, 0, n);
                }
            }
        }
    }

    /** MD5 of the string's UTF-8 bytes. */
    public static String hash(String string) {
        return parse(digest("MD5").digest(string.getBytes(StandardCharsets.UTF_8)));
    }

    /** The bytes as lower-case hex; null for null. */
    public static String parse(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static MessageDigest digest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
