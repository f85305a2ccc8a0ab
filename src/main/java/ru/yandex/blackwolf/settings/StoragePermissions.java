/*
 * Gives the one-element array holding the write-external-storage permission; each call returns the
 * same array instance.
 */
package ru.yandex.blackwolf.settings;

public final class StoragePermissions {
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] getStoragePermissions() {
        return storagePermissions;
    }
}
