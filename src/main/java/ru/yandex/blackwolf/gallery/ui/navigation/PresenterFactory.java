/*
 * Dagger factory for GalleryNavigator with no dependencies; one shared factory instance is
 * exposed, yet every get() constructs a new GalleryNavigator.
 */
package ru.yandex.blackwolf.gallery.ui.navigation;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory {
    /**
     * The factory keeps no state, so one eagerly created instance serves all callers.
     */
    private static final PresenterFactory instance = new PresenterFactory();

    public static GalleryNavigator newPresenter() {
        return new GalleryNavigator();
    }

    public static PresenterFactory getInstance() {
        return instance;
    }

    public final GalleryNavigator createPresenter() {
        return newPresenter();
    }

    @Override
    public Object get() {
        return createPresenter();
    }
}
