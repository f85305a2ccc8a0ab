/*
 * Keeps a fixed list of camera upload folder paths and answers whether a given path is one of
 * those folders or lies inside one. The static initializer builds the list once by prefixing each
 * of three folder names with "/disk/".
 */
package ru.yandex.blackwolf.feed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CameraFolders {
    public static final CameraFolders INSTANCE = new CameraFolders();
    private static final List<String> cameraFolderPaths;

    static {
        Iterable folderNames = (Iterable) kotlin.collections.CollectionsKt.listOf(new String[]{"\u0424\u043e\u0442\u043e\u043a\u0430\u043c\u0435\u0440\u0430",
                "Camera Uploads", "Kameradan y\u00fcklenenler"});
        // Capacity comes from the source collection's size, which is 3 here; an iterable that
        // reports no size falls back to 10.
        Collection paths = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(folderNames, 10));
        Iterator iterator = folderNames.iterator();
        while (iterator.hasNext()) {
            paths.add("/disk/" + (String) iterator.next());
        }
        cameraFolderPaths = (List) paths;
    }

    private CameraFolders() {
    }

    /**
     * A null path returns false. A match is either exact or a case-sensitive prefix with a
     * trailing slash, so "/disk/Camera Uploads/a.jpg" matches while "/disk/Camera UploadsX" does
     * not.
     */
    public static final boolean isCameraFolder(final String path) {
        if (path != null) {
            Iterable<String> folderPaths = cameraFolderPaths;
            if (!(folderPaths instanceof Collection) || !((Collection) folderPaths).isEmpty()) {
                for (String folderPath : folderPaths) {
                    if (path.equals(folderPath) || kotlin.text.StringsKt.startsWith(path, folderPath + "/", false)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
