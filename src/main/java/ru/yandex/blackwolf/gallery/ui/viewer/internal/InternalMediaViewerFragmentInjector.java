/*
 * Writes the presenter factory into the internal media viewer fragment's field, so the fragment
 * receives a factory rather than a ready presenter.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.internal;

public final class InternalMediaViewerFragmentInjector {
    public static void injectController(InternalMediaViewerFragment internalMediaViewerFragment, InternalViewerControllerFactory presenterFactory) {
        internalMediaViewerFragment.presenterFactory = presenterFactory;
    }
}
