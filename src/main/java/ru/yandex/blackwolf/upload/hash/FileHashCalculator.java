/*
 * Computes a file's MD5 and SHA-256 through Hash.calculate and returns both in a FileHash.
 */
package ru.yandex.blackwolf.upload.hash;

import java.io.File;
import java.io.IOException;

import ru.yandex.util.Hash;

public class FileHashCalculator implements FileHasher {

    @Override
    public FileHash hash(File file) throws IOException {
        Hash hash = Hash.calculate(file);
        return new FileHash(hash.getMd5(), hash.getSha256());
    }

}
