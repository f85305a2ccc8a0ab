package ru.yandex.blackwolf;

import androidx.core.app.NotificationManagerCompat;

import java.util.Map;

import ru.zenvinex.Cicerone;
import ru.yandex.blackwolf.audio.MusicPlaylist;
import ru.yandex.blackwolf.audioplayer.AudioPlayerPresenter;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.navmenu.NavMenuPresenterFactory;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.progress.PartitionSelector;
import ru.yandex.blackwolf.routers.PartitionRouter;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.util.Diagnostics;

/**
 * A injector for NavigationActivity objects.
 */
public final class NavigationActivityInjector {

    /**
     * Inject app compat.
     *
     * @param instance the instance
     * @param appCompat the app compat
     */
    public static void injectAppCompat(final NavigationActivity instance, final NotificationManagerCompat appCompat) {
        // Field injection sets members after construction, so these fields stay null until this
        // injector has run.
        instance.notificationManagerCompat = appCompat;
    }

    /**
     * Inject id map.
     *
     * @param instance the instance
     * @param idMap the id map
     */
    public static void injectIdMap(final NavigationActivity instance, final Map<Integer, Integer> idMap) {
        // Stored in menuItemPartitions; the map is kept as given, not copied, so its entries are
        // shared with the caller.
        instance.menuItemPartitions = idMap;
    }

    /**
     * Inject router provider.
     *
     * @param instance the instance
     * @param routerProvider the router provider
     */
    public static void injectRouterProvider(final NavigationActivity instance,
            final Cicerone<PartitionRouter> routerProvider) {
        // A provider is stored rather than a router, so the router is obtained only when the
        // activity asks for it.
        instance.navigatorHolder = routerProvider;
    }

    /**
     * Inject account updates.
     *
     * @param instance the instance
     * @param accountUpdates the account updates
     */
    public static void injectAccountUpdates(final NavigationActivity instance,
            final LimitedVideoToggle accountUpdates) {
        instance.limitedVideoToggle = accountUpdates;
    }

    /**
     * Inject account loader.
     *
     * @param instance the instance
     * @param accountLoader the account loader
     */
    public static void injectAccountLoader(final NavigationActivity instance,
            final SeparatedAutouploadToggle accountLoader) {
        instance.separatedAutouploadToggle = accountLoader;
    }

    /**
     * Inject account checker.
     *
     * @param instance the instance
     * @param accountChecker the account checker
     */
    public static void injectAccountChecker(final NavigationActivity instance,
            final AutoUploadModeToggle accountChecker) {
        instance.autoUploadModeToggle = accountChecker;
    }

    /**
     * Inject audio player.
     *
     * @param instance the instance
     * @param audioPlayer the audio player
     */
    public static void injectAudioPlayer(final NavigationActivity instance, final MusicPlaylist audioPlayer) {
        instance.musicPlaylist = audioPlayer;
    }

    /**
     * Inject audio player controller.
     *
     * @param instance the instance
     * @param audioPlayerController the audio player controller
     */
    public static void injectAudioPlayerController(final NavigationActivity instance,
            final AudioPlayerPresenter audioPlayerController) {
        instance.audioPlayerPresenter = audioPlayerController;
    }

    /**
     * Inject navigation intents.
     *
     * @param instance the instance
     * @param navigationIntents the navigation intents
     */
    public static void injectNavigationIntents(final NavigationActivity instance,
            final NavigationIntents navigationIntents) {
        instance.navigationIntents = navigationIntents;
    }

    /**
     * Inject navigation state.
     *
     * @param instance the instance
     * @param navigationState the navigation state
     */
    public static void injectNavigationState(final NavigationActivity instance,
            final FooterAdapter navigationState) {
        // The activity keeps the partition registry (a FooterAdapter) in partitionRegistry.
        instance.partitionRegistry = navigationState;
    }

    /**
     * Inject navigation host.
     *
     * @param instance the instance
     * @param navigationHost the navigation host
     */
    public static void injectNavigationHost(final NavigationActivity instance,
            final RouteIntentFactory navigationHost) {
        instance.routeIntentFactory = navigationHost;
    }

    /**
     * Inject nav menu.
     *
     * @param instance the instance
     * @param navMenu the nav menu
     */
    public static void injectNavMenu(final NavigationActivity instance, final NavMenuPresenterFactory navMenu) {
        instance.navMenuPresenterFactory = navMenu;
    }

    /**
     * Inject notifications helper.
     *
     * @param instance the instance
     * @param notificationsController the notifications controller
     */
    public static void injectNotificationsHelper(final NavigationActivity instance,
            final NotificationPresenter notificationsController) {
        // Stored in notificationsController, whatever name the method carries.
        instance.notificationsController = notificationsController;
    }

    /**
     * Inject router.
     *
     * @param instance the instance
     * @param router the router
     */
    public static void injectRouter(final NavigationActivity instance, final PartitionRouter router) {
        // The router is set directly alongside routerProvider; the two are injected independently.
        instance.router = router;
    }

    /**
     * Inject partition selector.
     *
     * @param instance the instance
     * @param partitionSelector the partition selector
     */
    public static void injectPartitionSelector(final NavigationActivity instance,
            final PartitionSelector partitionSelector) {
        instance.partitionSelector = partitionSelector;
    }

    /**
     * Inject command dispatcher.
     *
     * @param instance the instance
     * @param commandDispatcher the command dispatcher
     */
    public static void injectCommandDispatcher(final NavigationActivity instance,
            final RequestListener commandDispatcher) {
        instance.requestListener = commandDispatcher;
    }

    /**
     * Inject overlay.
     *
     * @param instance the instance
     * @param overlay the overlay
     */
    public static void injectOverlay(final NavigationActivity instance, final AutouploadPrefs overlay) {
        instance.autouploadPrefs = overlay;
    }

    /**
     * Inject settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void injectSettings(final NavigationActivity instance, final SettingsManager settings) {
        instance.settingsManager = settings;
    }

    /**
     * Inject network monitor.
     *
     * @param instance the instance
     * @param networkMonitor the network monitor
     */
    public static void injectNetworkMonitor(final NavigationActivity instance,
            final Diagnostics networkMonitor) {
        instance.diagnostics = networkMonitor;
    }
}
