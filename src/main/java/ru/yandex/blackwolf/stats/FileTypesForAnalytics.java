/*
 * Sorts a DiskFileItem into a coarse type for analytics. Directories become FOLDER. For other
 * files, the extension that PropertiesMimeMap takes from the path is tested with
 * ArrayUtils2.containsString, in order, for VIDEO, DOCUMENT, PHOTO and MUSIC. A file that matches
 * none of these becomes OTHER.
 */
package ru.yandex.blackwolf.stats;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.PropertiesMimeMap;

public enum FileTypesForAnalytics {
    FOLDER,
    OTHER,
    DOCUMENT,
    MUSIC,
    VIDEO,
    PHOTO;

    public static FileTypesForAnalytics getType(DiskFileItem file) {
        if (file.isDirectory()) {
            return FOLDER;
        } else {
            final String extension = PropertiesMimeMap.getFileExtension(file.getPath());
            if (ArrayUtils2.containsString(extension, new String[]{})) {
                return VIDEO;
            } else if (ArrayUtils2.containsString(extension, new String[]{})) {
                return DOCUMENT;
            } else if (ArrayUtils2.containsString(extension, new String[]{})) {
                return PHOTO;
            } else if (ArrayUtils2.containsString(extension, new String[]{})) {
                return MUSIC;
            } else {
                return OTHER;
            }
        }
    }
}
