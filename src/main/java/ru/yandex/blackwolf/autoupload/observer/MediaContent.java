/*
 * Pairs each handled media kind, images and video, with its MediaStore collection URI on external
 * storage, which callers can query or observe.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.net.Uri;
import android.provider.MediaStore;

public enum MediaContent {
    IMAGES(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
    VIDEO(MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
    ;

    private final Uri contentUri;

    MediaContent(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public Uri getContentUri() {
        return contentUri;
    }
}
