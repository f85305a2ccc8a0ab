/*
 * Parcelable item for the viewer that exposes a content source.
 */
package ru.yandex.blackwolf.viewer.data;

import android.os.Parcelable;

import ru.yandex.blackwolf.domain.gallery.ContentSource;

public interface Viewable extends Parcelable {

    ContentSource getSource();
}
