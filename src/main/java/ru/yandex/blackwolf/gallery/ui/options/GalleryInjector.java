/*
 * Member-injection helper that stores the download-and-open action factory into an OpenInOption's
 * field.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.FileItemActionFactory;

public final class GalleryInjector {

    public static void setGalleryActions(OpenInOption option, FileItemActionFactory actions) {
        option.downloadAndOpenActionFactory = actions;
    }
}
