package com.yandex.pulse.metrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1 hash of the uncompressed log, kept beside it. */
final class LogChecksum {
    private LogChecksum() {
    }

    static byte[] compute(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
