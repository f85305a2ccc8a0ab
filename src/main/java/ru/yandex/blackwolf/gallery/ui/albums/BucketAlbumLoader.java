/*
 * Contract that loads one bucket album by its BucketAlbumId as a single SimpleViewable, delivered
 * through an RxJava Single.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import ru.yandex.blackwolf.model.BucketAlbumId;
import ru.yandex.blackwolf.viewer.data.SimpleViewable;

import rx.Single;

public interface BucketAlbumLoader {
    Single<SimpleViewable> loadBucketAlbum(BucketAlbumId bucketAlbumId);
}
