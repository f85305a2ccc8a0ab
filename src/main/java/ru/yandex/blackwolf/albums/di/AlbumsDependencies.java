/*
 * Exposes the album database and the read-only albums toggle to components that depend on this
 * module.
 */
package ru.yandex.blackwolf.albums.di;

import ru.yandex.blackwolf.albums.AlbumDatabase;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;

public interface AlbumsDependencies {
    AlbumDatabase getAlbumsRepository();

    ReadonlyAlbumsToggle getSettings();
}
