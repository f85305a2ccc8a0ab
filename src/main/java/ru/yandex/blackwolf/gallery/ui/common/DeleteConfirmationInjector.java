/*
 * Static setters that fill two fields of a DeleteConfirmationDialogFragment, a SingleViewerToggles
 * and a CheckedItemsDelegate; each method only assigns its argument.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import ru.yandex.blackwolf.features.SingleViewerToggles;

public final class DeleteConfirmationInjector {
    public static final void injectRouter(DeleteConfirmationDialogFragment injectRouter, SingleViewerToggles router) {
        injectRouter.singleViewerToggles = router;
    }

    public static final void injectHandler(DeleteConfirmationDialogFragment injectHandler, CheckedItemsDelegate handler) {
        injectHandler.deleteConfirmationDelegate = handler;
    }
}
