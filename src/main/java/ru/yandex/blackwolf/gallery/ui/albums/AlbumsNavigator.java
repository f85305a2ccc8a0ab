/*
 * Navigation contract for album screens, plus a holder with a static helper that applies a default
 * for the page argument of navigateToAlbum.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import ru.yandex.blackwolf.model.AlbumId;

public interface AlbumsNavigator {
    void navigateBack();

    void navigateToAlbum(AlbumId albumId, Long l);

    void navigateToGallery();

    void navigateToBuckets();


    final class AlbumsNavigatorDefaultImpls {
        // Bit 2 of the mask marks the page argument as omitted
        public static void navigateToAlbum(AlbumsNavigator $this, AlbumId id, Long page, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateToAlbum");
            }
            // Example: mask 2 sends a null page, while mask 0 or 1 forwards page unchanged; no
            // other bit is tested.
            $this.navigateToAlbum(id, (mask & 2) != 0 ? (Long) null : page);
        }
    }
}
