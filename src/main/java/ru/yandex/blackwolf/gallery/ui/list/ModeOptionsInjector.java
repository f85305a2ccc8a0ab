/*
 * Static setter that stores an injected OptionsListener into the router field of a
 * GalleryOptionsPresenter.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.ui.options.OptionsListener;

public final class ModeOptionsInjector {
    public static final void injectOptions(GalleryOptionsPresenter injectOptions, OptionsListener options) {
        injectOptions.router = options;
    }
}
