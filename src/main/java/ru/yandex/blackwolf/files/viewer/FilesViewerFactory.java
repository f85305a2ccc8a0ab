/*
 * Dagger factory that produces a FilesViewer from ten injected providers. The first two supply a
 * SortManager and UserSettings, ahead of eight dependencies shaped like those of the offline
 * source factory. Each provide or get call resolves every provider once through newInstance and
 * builds a new viewer, with nothing cached between calls. The static create and newInstance
 * methods work without a factory instance.
 */
package ru.yandex.blackwolf.files.viewer;

import javax.inject.Provider;

import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.files.FilesProvider;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.viewer.actions.ViewerActions;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory;

public final class FilesViewerFactory implements dagger.internal.Factory {
    /**
     * Holds the SortManager provider; this and the other fields keep the FilesViewer constructor's
     * argument order, which provide passes on unchanged.
     */
    private final Provider<SortManager> fragmentProvider;
    private final Provider<UserSettings> settingsProvider;
    private final Provider<FilesProvider> filesProvider;
    private final Provider<EventRegistrar> contentProvider;
    private final Provider<AppDataComponent> dataProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<ViewerActions> viewerProvider;
    private final Provider<ViewerOptionsProvider> galleryProvider;
    private final Provider<FileDeleteProcessorDelegate> deleteDelegateProvider;
    private final Provider<ViewerPresenterFactory> uiProvider;

    /**
     * Stores the providers without checks; a null one fails only when provide reaches its get
     * call.
     */
    public FilesViewerFactory(final Provider<SortManager> fragment, final Provider<UserSettings> settings,
                              final Provider<FilesProvider> files, final Provider<EventRegistrar> content,
                              final Provider<AppDataComponent> data, final Provider<RequestListener> service,
                              final Provider<ViewerActions> viewer, final Provider<ViewerOptionsProvider> gallery,
                              final Provider<FileDeleteProcessorDelegate> deleteDelegate,
                              final Provider<ViewerPresenterFactory> ui) {
        fragmentProvider = fragment;
        settingsProvider = settings;
        filesProvider = files;
        contentProvider = content;
        dataProvider = data;
        serviceProvider = service;
        viewerProvider = viewer;
        galleryProvider = gallery;
        deleteDelegateProvider = deleteDelegate;
        uiProvider = ui;
    }

    /**
     * The second parameter shares its name with a field, but in this static method it refers only
     * to the argument. Providers are resolved left to right as written; if one throws, later ones
     * are not called and no viewer is built.
     */
    public static FilesViewer newInstance(final Provider<SortManager> fragment, final Provider<UserSettings> settingsProvider,
                                          final Provider<FilesProvider> files, final Provider<EventRegistrar> content,
                                          final Provider<AppDataComponent> data, final Provider<RequestListener> service,
                                          final Provider<ViewerActions> viewer, final Provider<ViewerOptionsProvider> gallery,
                                          final Provider<FileDeleteProcessorDelegate> deleteDelegate,
                                          final Provider<ViewerPresenterFactory> ui) {
        return new FilesViewer(fragment.get(), settingsProvider.get(), files.get(), content.get(),
                data.get(), service.get(), viewer.get(), gallery.get(), deleteDelegate.get(), ui.get());
    }

    /**
     * Only wraps the providers; none is resolved until provide or get runs.
     */
    public static FilesViewerFactory create(final Provider<SortManager> fragment, final Provider<UserSettings> settings,
                                            final Provider<FilesProvider> files, final Provider<EventRegistrar> content,
                                            final Provider<AppDataComponent> data, final Provider<RequestListener> service,
                                            final Provider<ViewerActions> viewer, final Provider<ViewerOptionsProvider> gallery,
                                            final Provider<FileDeleteProcessorDelegate> deleteDelegate,
                                            final Provider<ViewerPresenterFactory> ui) {
        return new FilesViewerFactory(fragment, settings, files, content, data, service, viewer, gallery, deleteDelegate, ui);
    }

    public FilesViewer provide() {
        return newInstance(fragmentProvider, settingsProvider, filesProvider, contentProvider, dataProvider,
                serviceProvider, viewerProvider, galleryProvider, deleteDelegateProvider, uiProvider);
    }

    /**
     * Raw Factory, so get returns Object; provide gives the same viewer typed as FilesViewer.
     */
    @Override
    public Object get() {
        return provide();
    }
}
