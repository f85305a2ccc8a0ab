/*
 * Navigation requests the viewer can make: opening a folder, an album at a position, one or
 * several content sources, or a content with a selected path, plus refresh and close. A nested
 * helper applies openContent's default argument.
 */
package ru.yandex.blackwolf.viewer.navigation;

import java.util.List;

import ru.yandex.blackwolf.domain.gallery.ContentSource;
import ru.yandex.blackwolf.model.AlbumId;

public interface ViewerNavigator {
    void openFolder(String path);
    void refresh();
    void openAlbum(AlbumId albumId, long position);

    void openSource(ContentSource contentSource);
    void openContents(List<? extends ContentSource> sources);

    void openContent(ContentSource contentSource, String selectedPath);
    void close();

    // Applies the default argument of openContent for Kotlin callers.
    public static final class ViewerRouterStatics {
        public static void openContent(ViewerNavigator navigator, ContentSource contentSource, String selectedPath, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openContent");
            }
            // Mask 3 has bit 2 set, so a passed path is replaced by null; mask 1 keeps the path as
            // given.
            if ((mask & 2) != 0) {
                selectedPath = (String) null;
            }
            navigator.openContent(contentSource, selectedPath);
        }
    }
}
