/*
 * Converts between local slash paths and the server's scheme-style resource strings. toUriString
 * maps paths under DiskDatabase.diskRoot to disk:/ and photounlim paths to photounlim:/, and
 * rejects anything else with BadPathException. toSlashPath goes the other way for any scheme.
 */
package ru.yandex.blackwolf.remote;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.util.FilePath;

public class RemoteApiCompatibility {

    private final static String diskRoot = DiskDatabase.diskRoot.getPath();

    public static class BadPathException extends IllegalArgumentException {

        public BadPathException(String message) {
            super(message);
        }

    }

    /**
     * disk:/a/b becomes /disk/a/b. A string without ":/" makes indexOf return -1, so substring
     * throws StringIndexOutOfBoundsException.
     */
    public static String toSlashPath(String uri) {
        int iColon = uri.indexOf(":/");
        return '/' + uri.substring(0, iColon) + '/' + uri.substring(iColon + 2);
    }

    public static String toUri(FilePath path) {
        return toUriString(path.getPath());
    }

    /**
     * The root itself maps to disk:/, and diskRoot followed by /a/b maps to disk:/a/b; the +1
     * drops the separating slash. The disk branch is tried before the photounlim branch.
     */
    public static String toUriString(String path) {
        if (path.startsWith(diskRoot)) {
            return path.length() == diskRoot.length() ?
                    "disk:/" :
                    "disk:/" + path.substring(diskRoot.length() + 1);
        } else if (DiskDatabase.isPhotoUnlimPath(path)) {
            final int pathLength = DiskDatabase.photoUnlimPath.length();
            return path.length() == pathLength ?
                    "photounlim:/" :
                    "photounlim:/" + path.substring(pathLength + 1);
        } else {
            throw new BadPathException("expected /disk/path, but got '" + path + "'");
        }
    }
}
