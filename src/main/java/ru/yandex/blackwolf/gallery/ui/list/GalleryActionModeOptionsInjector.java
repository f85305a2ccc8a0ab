/*
 * Static setter that stores an injected OptionsListener into the menuOptionsPresenter field of a
 * GalleryActionModeOptionsDialogFragment.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.ui.options.OptionsListener;

public final class GalleryActionModeOptionsInjector {
    public static final void injectOptions(GalleryActionModeOptionsDialogFragment injectOptions, OptionsListener menuOptionsPresenter) {
        injectOptions.menuOptionsPresenter = menuOptionsPresenter;
    }
}
