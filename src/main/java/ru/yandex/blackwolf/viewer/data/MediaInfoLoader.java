/*
 * Loads media information for a viewable item as a single asynchronous Rx result.
 */
package ru.yandex.blackwolf.viewer.data;

import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation;

import rx.Single;

public interface MediaInfoLoader {
    Single<MediaItemInformation> getMediaInfo(Viewable viewable);
}
