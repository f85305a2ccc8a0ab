/*
 * Provides a ViewerFragmentFactory made by ViewerProviders.provideGalleryViewerUi from a
 * MediaInformationDialogFactory. get() resolves the dialog factory provider first, so a
 * MediaInformationDialogFactory is requested on every call. The result is null-checked before it
 * is returned.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.ui.information.MediaInformationDialogFactory;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentFactory;

/**
 * The constructor sets galleryUiProvider; there is no create method.
 */
public final class ViewerUiFactory implements Factory<ViewerFragmentFactory> {
    /**
     * Not final, yet only the constructor assigns it.
     */
    private Provider<MediaInformationDialogFactory> galleryUiProvider;

    public ViewerUiFactory(Provider<MediaInformationDialogFactory> galleryUiProvider) {
        this.galleryUiProvider = galleryUiProvider;
    }

    public ViewerFragmentFactory getViewerFragmentFactory() {
        return provideViewerUiFromProvider(galleryUiProvider);
    }

    @Override
    public ViewerFragmentFactory get() {
        return getViewerFragmentFactory();
    }

    public static ViewerFragmentFactory provideViewerUiFromProvider(Provider<MediaInformationDialogFactory> galleryUiProvider) {
        return provideViewerUi(galleryUiProvider.get());
    }

    /**
     * A null from ViewerProviders throws NullPointerException with the message below instead of
     * being returned.
     */
    public static ViewerFragmentFactory provideViewerUi(MediaInformationDialogFactory fileInfoFactory) {
        return Preconditions.checkNotNull(
                ViewerProviders.provideGalleryViewerUi(fileInfoFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
