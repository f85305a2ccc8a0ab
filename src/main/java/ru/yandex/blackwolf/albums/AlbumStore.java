/*
 * Contract for looking up an album id by string and for saving a Resource2.
 */
package ru.yandex.blackwolf.albums;

import ru.yandex.blackwolf.api.resources.Resource2;

public interface AlbumStore {
    Long findAlbumId(String str);

    void saveResource(Resource2 resource);
}
