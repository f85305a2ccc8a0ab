package ru.yandex.blackwolf;

import ru.yandex.blackwolf.permission.LollipopRequestStoragePermissionsActivity;

/**
 * There is one inject overload per activity type. Supporting another activity means adding an
 * overload here.
 */
public interface CustomActivityVisitor {
    void inject(CustomChooserActivity customChooserActivity);

    void inject(FileManagerActivity2 fileManagerActivity2);

    void inject(LollipopRequestStoragePermissionsActivity lollipopRequestStoragePermissionsActivity);
}
