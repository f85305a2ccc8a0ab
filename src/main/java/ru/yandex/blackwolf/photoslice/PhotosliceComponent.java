package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.ui.AlbumActivity;

/**
 * Fills the injected fields of the album editing screens: the activity, the album and cover
 * fragments and the done option.
 */
public interface PhotosliceComponent {
    void inject(AlbumActivity activity);

    void inject(AlbumFragment fragment);

    void inject(AlbumCoverFragment fragment);

    void inject(PhotoFragment option);
}
