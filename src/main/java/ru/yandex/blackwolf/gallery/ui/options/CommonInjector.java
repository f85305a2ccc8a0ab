/*
 * Member-injection helpers for DeleteItemOption, each writing one dependency straight into its
 * field: the checked-items delegate used for delete confirmation and the single-viewer toggles.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.gallery.ui.common.CheckedItemsDelegate;

public final class CommonInjector {

    public static void setCommonHelper(DeleteItemOption option, CheckedItemsDelegate delegate) {
        option.deleteConfirmationDelegate = delegate;
    }

    public static void setCallback(DeleteItemOption option, SingleViewerToggles toggles) {
        option.singleViewerToggles = toggles;
    }
}
