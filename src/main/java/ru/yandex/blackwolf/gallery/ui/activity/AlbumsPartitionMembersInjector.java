/*
 * Static setters that write three dependencies into fields of an AlbumsPartition, one field per
 * method; none reads or checks its argument, so the instance keeps whatever is passed, null
 * included.
 */
package ru.yandex.blackwolf.gallery.ui.activity;

import javax.inject.Provider;

import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class AlbumsPartitionMembersInjector {
    public static void injectPresenter(AlbumsPartition instance, Provider<AlbumsPartitionPresenter> presenterProvider) {
        instance.albumsPresenterProvider = presenterProvider;
    }

    public static void injectRouter(AlbumsPartition instance, NavigatorHolder navigator) {
        instance.navigatorHolder = navigator;
    }

    public static void injectSettings(AlbumsPartition instance, SettingsManager settings) {
        instance.applicationSettings = settings;
    }
}
