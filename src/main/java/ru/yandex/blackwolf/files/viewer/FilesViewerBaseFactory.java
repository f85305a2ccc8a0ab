/*
 * Dagger factory that produces an OfflineFilesViewerSource from eight injected providers. The
 * instance keeps the providers as given. Each call to provide or get passes them to newInstance,
 * which resolves every provider once and builds a new source, so nothing is cached between calls.
 * The static create and newInstance methods allow building a factory or a source without an
 * existing instance.
 */
package ru.yandex.blackwolf.files.viewer;

import javax.inject.Provider;

import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.files.FilesProvider;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.viewer.actions.ViewerActions;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory;

public final class FilesViewerBaseFactory implements dagger.internal.Factory {
    /**
     * Fields follow the order of the OfflineFilesViewerSource constructor arguments, and provide
     * hands them to newInstance in that order.
     */
    private final Provider<FilesProvider> filesProvider;
    private final Provider<EventRegistrar> contentProvider;
    private final Provider<AppDataComponent> dataProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<ViewerActions> viewerProvider;
    private final Provider<ViewerOptionsProvider> galleryProvider;
    private final Provider<FileDeleteProcessorDelegate> deleteDelegateProvider;
    private final Provider<ViewerPresenterFactory> uiProvider;

    /**
     * Providers are stored without checks; a null one fails only when provide reaches its get
     * call.
     */
    public FilesViewerBaseFactory(final Provider<FilesProvider> files, final Provider<EventRegistrar> content,
                                  final Provider<AppDataComponent> data, final Provider<RequestListener> service,
                                  final Provider<ViewerActions> viewer, final Provider<ViewerOptionsProvider> gallery,
                                  final Provider<FileDeleteProcessorDelegate> deleteDelegate,
                                  final Provider<ViewerPresenterFactory> ui) {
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
     * Java evaluates arguments left to right, so providers are resolved in this order; if one
     * throws, the later ones are not called and no source is built.
     */
    public static OfflineFilesViewerSource newInstance(final Provider<FilesProvider> files, final Provider<EventRegistrar> content,
                                                       final Provider<AppDataComponent> data, final Provider<RequestListener> service,
                                                       final Provider<ViewerActions> viewer, final Provider<ViewerOptionsProvider> gallery,
                                                       final Provider<FileDeleteProcessorDelegate> deleteDelegate,
                                                       final Provider<ViewerPresenterFactory> ui) {
        return new OfflineFilesViewerSource(files.get(), content.get(), data.get(),
                service.get(), viewer.get(), gallery.get(), deleteDelegate.get(), ui.get());
    }

    /**
     * Only wraps the given providers; none is resolved until provide or get runs.
     */
    public static FilesViewerBaseFactory create(final Provider<FilesProvider> files, final Provider<EventRegistrar> content,
                                                final Provider<AppDataComponent> data, final Provider<RequestListener> service,
                                                final Provider<ViewerActions> viewer, final Provider<ViewerOptionsProvider> gallery,
                                                final Provider<FileDeleteProcessorDelegate> deleteDelegate,
                                                final Provider<ViewerPresenterFactory> ui) {
        return new FilesViewerBaseFactory(files, content, data, service, viewer, gallery, deleteDelegate, ui);
    }

    public OfflineFilesViewerSource provide() {
        return newInstance(filesProvider, contentProvider, dataProvider, serviceProvider,
                viewerProvider, galleryProvider, deleteDelegateProvider, uiProvider);
    }

    /**
     * Raw Factory, so get returns Object; callers that want the typed result use provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
