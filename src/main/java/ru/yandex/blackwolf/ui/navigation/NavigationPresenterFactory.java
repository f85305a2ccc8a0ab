/*
 * Creates GalleryNavigator presenters for a given GalleryRouter view. The seven injected providers
 * are kept as providers and resolved inside createPresenter. Each presenter therefore receives
 * whatever instances the providers return at that moment, not objects captured at injection time.
 */
package ru.yandex.blackwolf.ui.navigation;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.gallery.actions.ActivityFileItemActionFactory;
import ru.yandex.blackwolf.gallery.actions.ActivityTrackActionFactory;
import ru.yandex.blackwolf.routers.ActivityRouter;
import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.settings.SettingsActionListener;

public final class NavigationPresenterFactory {
    private final Provider<ActivityRouter> routerProvider;
    private final Provider<SettingsActionListener> settingsProvider;
    private final Provider<MainRouter> navigatorProvider;
    private final Provider<ActivityFileItemActionFactory> galleryActionsProvider;
    private final Provider<ActivityTrackActionFactory> galleryNavProvider;
    private final Provider<SingleViewerToggles> acProvider;
    private final Provider<AutoUploadModeToggle> acActionsProvider;

    @Inject
    public NavigationPresenterFactory(Provider<ActivityRouter> router, Provider<SettingsActionListener> settings, Provider<MainRouter> navigator,
                                      Provider<ActivityFileItemActionFactory> galleryActions, Provider<ActivityTrackActionFactory> galleryNav,
                                      Provider<SingleViewerToggles> ac, Provider<AutoUploadModeToggle> acActions) {
        this.routerProvider = router;
        this.settingsProvider = settings;
        this.navigatorProvider = navigator;
        this.galleryActionsProvider = galleryActions;
        this.galleryNavProvider = galleryNav;
        this.acProvider = ac;
        this.acActionsProvider = acActions;
    }

    /**
     * Calls get() on all seven providers on every invocation, so two presenters ask each provider
     * twice. Whether they end up sharing instances depends on how those providers are scoped.
     */
    public GalleryNavigator createPresenter(ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter navigatorView) {
        return new GalleryNavigator(navigatorView, routerProvider.get(),
                settingsProvider.get(), navigatorProvider.get(), galleryActionsProvider.get(),
                galleryNavProvider.get(), acProvider.get(), acActionsProvider.get());
    }
}
