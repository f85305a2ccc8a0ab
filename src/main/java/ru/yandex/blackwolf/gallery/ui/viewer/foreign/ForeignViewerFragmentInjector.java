/*
 * Hands the fragment the presenter factory through a direct field write, leaving presenter
 * creation to the fragment.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.foreign;

public final class ForeignViewerFragmentInjector {
    public static void injectController(ForeignViewerFragment foreignViewerFragment, ForeignViewerControllerFactory presenterFactory) {
        foreignViewerFragment.presenterFactory = presenterFactory;
    }
}
