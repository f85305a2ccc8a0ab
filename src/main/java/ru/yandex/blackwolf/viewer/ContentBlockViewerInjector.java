/*
 * A members-injection helper that writes the content block loader factory into a
 * ContentBlockViewerFragment field.
 */
package ru.yandex.blackwolf.viewer;

public final class ContentBlockViewerInjector {
    public static void injectLoaderFactory(ContentBlockViewerFragment instance, ContentBlockLoaderFactory loaderFactory) {
        instance.loaderFactory = loaderFactory;
    }
}
