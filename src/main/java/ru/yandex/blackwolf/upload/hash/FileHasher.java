package ru.yandex.blackwolf.upload.hash;

import java.io.File;
import java.io.IOException;

/**
 * Basic file hashing contract. It does no check for changes made while hashing.
 */
public interface FileHasher {

    /**
     * Hashes file, returns result.
     *
     * @param file target file that will be hashed
     * @return hash result
     * @throws IOException thrown when an I/O error occurs
     */
    FileHash hash(File file) throws IOException;

}
