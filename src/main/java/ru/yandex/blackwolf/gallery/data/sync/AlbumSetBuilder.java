/*
 * Declares how an AlbumSet is built from one media store item and a Double, plus a separate
 * execute step.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import ru.yandex.blackwolf.gallery.data.provider.MediaStoreItem;
import ru.yandex.blackwolf.model.AlbumSet;

public interface AlbumSetBuilder {

    AlbumSet buildAlbumSet(MediaStoreItem item, Double d);

    void execute();
}
