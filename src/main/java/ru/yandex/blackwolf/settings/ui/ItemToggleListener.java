/*
 * Callback taking a BucketAlbum and a boolean enabled flag. AutouploadDirsViewFactory hands one to
 * each adapter it creates.
 */
package ru.yandex.blackwolf.settings.ui;

import ru.yandex.blackwolf.model.BucketAlbum;

public interface ItemToggleListener {
    void onItemToggled(BucketAlbum bucketAlbum, boolean enabled);
}
