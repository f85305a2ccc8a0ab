/*
 * Interface for objects that expose an AlbumId through getAlbumId.
 */
package ru.yandex.blackwolf.util;

import ru.yandex.blackwolf.model.AlbumId;

public interface HasAlbumId {
    AlbumId getAlbumId();
}
