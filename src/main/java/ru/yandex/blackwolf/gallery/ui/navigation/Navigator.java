/*
 * Navigation contract: open a media item or an album item at a position, open an activity screen
 * for a picked path, show settings or albums, start an Intent, go back or close navigation.
 */
package ru.yandex.blackwolf.gallery.ui.navigation;

import android.content.Intent;

import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.ui.activity.PickedPath;
import ru.yandex.blackwolf.model.AlbumId;

public interface Navigator {

    void openMediaItem(MediaItem item);

    void openAlbumItem(AlbumId albumId, int position, MediaItem item);

    void openActivityScreen(PickedPath pickedPath);

    void showSettings();

    void showAlbums();

    void startIntent(Intent intent);

    void goBack();

    void closeNavigation();

}
