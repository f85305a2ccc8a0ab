/*
 * Contract for observing one album's media: an implementation hands MediaItem values to the bVar
 * callback and returns an RxJava Subscription for that observation.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.model.AlbumId;

public interface AlbumMediaLoader {
    rx.Subscription observeMedia(AlbumId albumId, Function1<? super MediaItem, Unit> bVar);
}
