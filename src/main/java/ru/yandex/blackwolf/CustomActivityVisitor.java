package ru.yandex.blackwolf;

import ru.yandex.blackwolf.permission.LollipopRequestStoragePermissionsActivity;

/**
 * There is one showIn overload per activity type. Supporting another activity means adding an
 * overload here.
 */
public interface CustomActivityVisitor {
    void showIn(CustomChooserActivity customChooserActivity);

    void showIn(FileManagerActivity2 fileManagerActivity2);

    void showIn(LollipopRequestStoragePermissionsActivity lollipopRequestStoragePermissionsActivity);
}
