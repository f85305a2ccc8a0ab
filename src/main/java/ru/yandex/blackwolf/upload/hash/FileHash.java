/*
 * An immutable pair of digest strings; toString shows both. Neither value is checked, so either
 * can be null.
 */
package ru.yandex.blackwolf.upload.hash;

/**
 * The MD5 and SHA-256 of one file's content.
 */
public final class FileHash {
    private final String md5;
    private final String sha256;

    public FileHash(String md5, String sha256) {
        this.md5 = md5;
        this.sha256 = sha256;
    }

    public String md5() {
        return md5;
    }

    public String sha256() {
        return sha256;
    }

    @Override
    public String toString() {
        return "FileHash(md5=" + md5 + ", sha256=" + sha256 + ")";
    }
}
