package ru.yandex.blackwolf.upload.hash;

import java.io.File;
import java.io.IOException;

/**
 * A hasher that also checks that the file stayed unchanged during hashing. A change is reported
 * through a separate exception type, not as IOException.
 */
public interface VerifiedFileHasher {

    /**
     * Hashes the file, making sure it was not modified while being hashed.
     *
     * @param file target file that will be hashed
     * @return hash result
     * @throws IOException thrown when an I/O error occurs
     * @throws FileModifiedForHashesException if the file changed while its hash was calculated
     */
    HashMatch hashVerified(File file) throws IOException, FileModifiedForHashesException;

}
