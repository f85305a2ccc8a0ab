/*
 * Factory that holds seven providers and turns them into a NavigationPresenterFactory. get() goes
 * through newFactory and then newInstance, and builds a new NavigationPresenterFactory on each
 * call. It passes the providers themselves, not their values, so the dependencies are resolved
 * only later, when a presenter is created. create builds the NavigationFactory itself from the
 * same seven providers.
 */
package ru.yandex.blackwolf.ui.navigation;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.gallery.actions.ActivityFileItemActionFactory;
import ru.yandex.blackwolf.gallery.actions.ActivityTrackActionFactory;
import ru.yandex.blackwolf.routers.ActivityRouter;
import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.settings.SettingsActionListener;

/**
 * Implements the raw Factory type, so get() returns Object and callers must cast the result to
 * NavigationPresenterFactory.
 */
public final class NavigationFactory implements Factory {
    private final Provider<ActivityRouter> routerProvider;
    private final Provider<SettingsActionListener> settingsProvider;
    private final Provider<MainRouter> navigatorProvider;
    private final Provider<ActivityFileItemActionFactory> galleryActionsProvider;
    private final Provider<ActivityTrackActionFactory> galleryNavProvider;
    private final Provider<SingleViewerToggles> acProvider;
    private final Provider<AutoUploadModeToggle> acActionsProvider;

    public NavigationFactory(Provider<ActivityRouter> router, Provider<SettingsActionListener> settings, Provider<MainRouter> navigator,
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
     * Builds the presenter factory straight from providers, without needing a NavigationFactory
     * instance.
     */
    public static NavigationPresenterFactory newInstance(Provider<ActivityRouter> router, Provider<SettingsActionListener> settings, Provider<MainRouter> navigator,
                                        Provider<ActivityFileItemActionFactory> galleryActions, Provider<ActivityTrackActionFactory> galleryNav,
                                        Provider<SingleViewerToggles> ac, Provider<AutoUploadModeToggle> acActions) {
        return new NavigationPresenterFactory(router, settings, navigator, galleryActions, galleryNav, ac, acActions);
    }

    public static NavigationFactory create(Provider<ActivityRouter> router, Provider<SettingsActionListener> settings, Provider<MainRouter> navigator,
                                           Provider<ActivityFileItemActionFactory> galleryActions, Provider<ActivityTrackActionFactory> galleryNav,
                                           Provider<SingleViewerToggles> ac, Provider<AutoUploadModeToggle> acActions) {
        return new NavigationFactory(router, settings, navigator, galleryActions, galleryNav, ac, acActions);
    }

    /**
     * Each call returns a distinct NavigationPresenterFactory that shares the same stored
     * providers.
     */
    public NavigationPresenterFactory newFactory() {
        return newInstance(routerProvider, settingsProvider, navigatorProvider, galleryActionsProvider, galleryNavProvider,
                acProvider, acActionsProvider);
    }

    /**
     * Delegates to newFactory, so nothing is cached between calls.
     */
    @Override
    public Object get() {
        return newFactory();
    }
}
