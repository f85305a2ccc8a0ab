/*
 * Static setters that write FileListFragment's loader factory, request listener and ads presenter
 * fields. Method names differ from the field names, so match them by parameter type.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.ads.AdsPresenter;
import ru.yandex.blackwolf.service.RequestListener;

public final class FileListFragmentInjector {
    public static void injectListPresenter(FileListFragment __instance, FileListLoaderFactory __value) {
        __instance.loaderFactory = __value;
    }

    public static void injectDownloadService(FileListFragment __instance, RequestListener __value) {
        __instance.commandService = __value;
    }

    public static void injectAdsManager(FileListFragment __instance, AdsPresenter __value) {
        __instance.adsFactory = __value;
    }
}
