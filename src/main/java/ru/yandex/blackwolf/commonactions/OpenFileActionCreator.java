/*
 * Builds OpenFileAction objects for a fragment. Each one combines seven injected dependencies with
 * per-call arguments: the file, its directory, two content requests and an analytics event name.
 * Providers are read only when an action is created, so this creator can exist before those
 * dependencies do. The two methods differ only in whether an OpenFileActionSource is passed on.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.smartrate.SmartRatePresenter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.SortManager;

public final class OpenFileActionCreator {
    private final Provider<AnalyticsAgent> statsProvider;
    private final Provider<SortManager> uiProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<NetworkState> connectivityProvider;
    private final Provider<FileActionListener> fileActionListenerProvider;
    private final Provider<SingleViewerToggles> routerProvider;
    private final Provider<SmartRatePresenter> smartRateProvider;

    /**
     * Stores only providers; none of them is resolved here.
     */
    @Inject
    public OpenFileActionCreator(Provider<AnalyticsAgent> statsProvider, Provider<SortManager> uiProvider,
            Provider<RequestListener> serviceProvider, Provider<NetworkState> connectivityProvider,
            Provider<FileActionListener> fileActionListenerProvider, Provider<SingleViewerToggles> routerProvider,
            Provider<SmartRatePresenter> smartRateProvider) {
        this.statsProvider = statsProvider;
        this.uiProvider = uiProvider;
        this.serviceProvider = serviceProvider;
        this.connectivityProvider = connectivityProvider;
        this.fileActionListenerProvider = fileActionListenerProvider;
        this.routerProvider = routerProvider;
        this.smartRateProvider = smartRateProvider;
    }

    /**
     * The dependencies go first, in field order, followed by the caller's arguments in their given
     * order. Both content request parameters share one type, so swapping contentRequest and
     * fileFinder would compile but pass the wrong object.
     */
    public OpenFileAction createAction(Fragment receiver, FileItem file, DirInfo dir, ContentRequest contentRequest,
            ContentRequest fileFinder, String analyticsEventName) {
        // Calls get() on each provider once per action, so providers that create new objects give
        // each action its own.
        return new OpenFileAction(statsProvider.get(), uiProvider.get(), serviceProvider.get(),
                connectivityProvider.get(), fileActionListenerProvider.get(), routerProvider.get(),
                smartRateProvider.get(), receiver, file, dir, contentRequest, fileFinder, analyticsEventName);
    }

    /**
     * Same as createAction, with source appended as the last constructor argument.
     */
    public OpenFileAction createActionWithCallback(Fragment receiver, FileItem file, DirInfo dir,
            ContentRequest contentRequest, ContentRequest fileFinder, String analyticsEventName,
            OpenFileActionSource source) {
        return new OpenFileAction(statsProvider.get(), uiProvider.get(), serviceProvider.get(),
                connectivityProvider.get(), fileActionListenerProvider.get(), routerProvider.get(),
                smartRateProvider.get(), receiver, file, dir, contentRequest, fileFinder, analyticsEventName, source);
    }
}
