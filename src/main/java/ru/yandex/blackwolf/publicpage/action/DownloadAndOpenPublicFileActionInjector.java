/*
 * Static setters, one for each of the two injected fields of DownloadAndOpenPublicFileAction, that
 * assign the field directly with no checks.
 */
package ru.yandex.blackwolf.publicpage.action;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.provider.DiskDatabase;

public final class DownloadAndOpenPublicFileActionInjector {
    public static void injectStorage(DownloadAndOpenPublicFileAction target, ru.yandex.blackwolf.Storage storage) {
        target.storage = storage;
    }

    public static void injectFileProvider(DownloadAndOpenPublicFileAction target, DiskDatabase fileProvider) {
        target.fileProvider = fileProvider;
    }
}
