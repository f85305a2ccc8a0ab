/*
 * Declares one lookup that returns a long time value for a given file.
 */
package ru.yandex.blackwolf.util;

import java.io.File;

public interface FileSizeProvider {
    long getExifTime(File file);
}
