/*
 * Static field setters for GenericFileListFragment. One stores the photostream-directory toggle as
 * accessChecker and the other stores the user settings, each by a plain assignment with no checks.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.settings.UserSettings;

public final class FileListFragmentInjector2 {

    public static void setAccessChecker(GenericFileListFragment instance, PhotostreamDirDisabledToggle accessChecker) {
        instance.accessChecker = accessChecker;
    }

    public static void setSettingsProvider(GenericFileListFragment instance, UserSettings settingsProvider) {
        instance.settingsProvider = settingsProvider;
    }
}
