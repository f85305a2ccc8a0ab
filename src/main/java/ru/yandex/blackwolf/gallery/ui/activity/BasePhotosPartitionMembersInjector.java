/*
 * One static setter that writes the given AutouploadPrefs into the albumsSettings field of a
 * BasePhotosPartition, with no checks.
 */
package ru.yandex.blackwolf.gallery.ui.activity;

import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;

public final class BasePhotosPartitionMembersInjector {
    public static void injectPhotoSettings(BasePhotosPartition instance, AutouploadPrefs photoSettings) {
        instance.albumsSettings = photoSettings;
    }
}
