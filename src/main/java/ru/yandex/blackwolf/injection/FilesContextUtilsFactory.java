/*
 * Turns a provider of OfflineFilesViewerSource into a ViewControllerProvider through
 * ViewerProviders.provideFilesEditorProvider. It hands over the Provider rather than a resolved
 * source. Each get() repeats the call and rejects null, and no result is stored between calls.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.files.viewer.OfflineFilesViewerSource;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;

public final class FilesContextUtilsFactory implements Factory<ViewControllerProvider> {

    private final Provider<OfflineFilesViewerSource> filesContextProvider;

    public FilesContextUtilsFactory(Provider<OfflineFilesViewerSource> filesContextProvider) {
        this.filesContextProvider = filesContextProvider;
    }

    public ViewControllerProvider getViewControllerProvider() {
        return provideFilesContextUtilsFromProvider(filesContextProvider);
    }

    @Override
    public ViewControllerProvider get() {
        return getViewControllerProvider();
    }

    public static FilesContextUtilsFactory create(Provider<OfflineFilesViewerSource> viewer) {
        return new FilesContextUtilsFactory(viewer);
    }

    public static ViewControllerProvider provideFilesContextUtilsFromProvider(Provider<OfflineFilesViewerSource> filesContextProvider) {
        return provideFilesContextUtils(filesContextProvider);

    }

    public static ViewControllerProvider provideFilesContextUtils(
            Provider<OfflineFilesViewerSource> filesContextProvider) {
        // No OfflineFilesViewerSource is requested here, so this call never triggers creation of
        // the source. A null from ViewerProviders throws NullPointerException with this message.
        return Preconditions.checkNotNull(ViewerProviders.provideFilesEditorProvider(filesContextProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
