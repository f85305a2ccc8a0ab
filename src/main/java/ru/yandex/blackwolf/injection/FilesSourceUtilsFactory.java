/*
 * Feeds the FilesViewer provider to ViewerProviders.provideFilesViewerProvider and returns the
 * resulting ViewControllerProvider after a null check. The instance methods and both static
 * helpers all end in that same call. get() is the Provider entry point, and the static forms allow
 * use without an instance.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.files.viewer.FilesViewer;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;

/**
 * Passes the FilesViewer provider on unresolved, so creating the presenter is
 * deferred to the returned ViewControllerProvider.
 */
public final class FilesSourceUtilsFactory implements Factory<ViewControllerProvider> {
    private final Provider<FilesViewer> filesSourceProvider;

    public FilesSourceUtilsFactory(Provider<FilesViewer> filesSourceProvider) {
        this.filesSourceProvider = filesSourceProvider;
    }

    public ViewControllerProvider getViewControllerProvider() {
        return provideFilesSourceUtilsFromProvider(filesSourceProvider);
    }

    @Override
    public ViewControllerProvider get() {
        return getViewControllerProvider();
    }

    public static FilesSourceUtilsFactory create(Provider<FilesViewer> viewer) {
        return new FilesSourceUtilsFactory(viewer);
    }

    public static ViewControllerProvider provideFilesSourceUtilsFromProvider(Provider<FilesViewer> filesSourceProvider) {
        return provideFilesSourceUtils(filesSourceProvider);
    }

    public static ViewControllerProvider provideFilesSourceUtils(
            Provider<FilesViewer> filesSourceProvider) {
        // checkNotNull throws NullPointerException with the message below if ViewerProviders
        // returns null; get() repeats this on every call, with nothing cached.
        return Preconditions.checkNotNull(ViewerProviders.provideFilesViewerProvider(filesSourceProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
