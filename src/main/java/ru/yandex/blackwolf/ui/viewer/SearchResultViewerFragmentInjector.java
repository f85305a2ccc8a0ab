/*
 * Sets the fragment's loaderFactory field to the given ContentViewerFactory.
 */
package ru.yandex.blackwolf.ui.viewer;

public final class SearchResultViewerFragmentInjector {

    public static void injectFactory(SearchResultViewerFragment instance, ContentViewerFactory factory) {
        instance.loaderFactory = factory;
    }
}
