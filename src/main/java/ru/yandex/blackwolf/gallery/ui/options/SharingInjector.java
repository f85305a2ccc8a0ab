/*
 * Member-injection helpers for an editing option: the request listener goes into its service field
 * and two action factories fill its two editing action fields.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;
import ru.yandex.blackwolf.gallery.actions.MediaItemActionFactory;
import ru.yandex.blackwolf.service.RequestListener;

public final class SharingInjector {

    public static void setService(EditInAviaryOption option, RequestListener listener) {
        option.aviaryService = listener;
    }

    /**
     * Stores the MediaItemActionFactory in the gallery-side editing factory field, not in any
     * rename field.
     */
    public static void setRenameActions(EditInAviaryOption option, MediaItemActionFactory actionFactory) {
        option.galleryEditInAviaryActionFactory = actionFactory;
    }

    /**
     * Stores the FileItemFlagActionFactory in the second editing factory field.
     */
    public static void setShareActions(EditInAviaryOption option, FileItemFlagActionFactory actionFactory) {
        option.editInAviaryActionFactory = actionFactory;
    }
}
