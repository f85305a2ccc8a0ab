/*
 * Writes the given options listener into the presenter's router field; nothing else is set or
 * checked.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs;

import ru.yandex.blackwolf.gallery.ui.options.OptionsListener;

public final class ItemInformationDialogInjector {
    public static void injectOption(OptionsPresenter optionsPresenter, OptionsListener router) {
        optionsPresenter.router = router;
    }
}
