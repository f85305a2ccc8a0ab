/*
 * Picks which single promo banner to show and hands that choice to the router. Each push into
 * eventSubject (its initial value on subscribe, the banner becoming hidden, or a Pinned event
 * while neither photo icon nor badge promo is on) runs computeSettings on the io scheduler.
 * Repeated results are dropped, and the newest Settings is stored in settings on the main thread
 * before one router call is made. markInitialized registers for bus events and starts the chain;
 * onDestroy unregisters and unsubscribes.
 */
package ru.yandex.blackwolf.banner.controller

import android.content.res.Resources
import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import ru.yandex.blackwolf.Credentials2 as Credentials
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber
import ru.yandex.blackwolf.features.BadgeFeatureToggle
import ru.yandex.blackwolf.features.BannersForTabletToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut as GalleryPinnedShortcutManager
import ru.yandex.blackwolf.gallery.badge.BadgeState as BadgeSettings
import ru.yandex.blackwolf.notes.NotesShortcut as NotesShortcutManager
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.settings.AutoUploadSettings
import ru.yandex.blackwolf.settings.Postponer
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.util.AlbumComparator
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.util.UiTools

class BannerPresenter @Inject constructor(
    private val resources: Resources,
    private val credentials: Credentials,
    private val userSettings: UserSettings,
    private val galleryShortcutManager: GalleryPinnedShortcutManager,
    private val notesShortcutManager: NotesShortcutManager,
    private val badgeFeatureToggle: BadgeFeatureToggle,
    private val badgeSettings: BadgeSettings,
    private val eventSource: EventRegistrar,
    private val router: BannerActions,
    private val albumsProvider: BucketAlbumsProvider,
    private val bannersForTabletToggle: BannersForTabletToggle,
    private val developerSettings: DeveloperSettings,
    private val separatedAutouploadToggle: SeparatedAutouploadToggle,
    private val badgeBannerPostponer: Postponer,
    private val photounlimPostponer: Postponer,
    private val photoIconPostponer: Postponer,
    private val notesIconPostponer: Postponer
) : Presenter(), Subscriber {

    /**
     * Set by loadBanners and released in onDestroy.
     */
    private var subscription: Subscription? = null

    /**
     * Last Settings delivered on the main thread; null until the first computation finishes, and
     * read by isSettingsHidden and the ModeSwitched handler.
     */
    private var settings: Settings? = null

    /**
     * Актуализация состояния баннеров.
     */
    private val eventSubject = BehaviorSubject.create(Unit)

    /**
     * Blocking call (it reads albums synchronously), so it runs only on the io scheduler.
     * Anonymous users, tablets without the toggle, or the developer switch give all-false
     * Settings; otherwise each flag is computed on its own and the precedence is applied in
     * loadBanners.
     */
    private fun computeSettings() = when {
        /**
         * пользователи аноним без баннеров живут
         */
        credentials.isAnonymous -> Settings.empty
        /**
         * На планшетах баннеры показываются только при включённом тоггле
         */
        UiTools.isTablet(resources) && !bannersForTabletToggle.enabled -> Settings.empty
        /**
         * Баннеры отключены в настройках разработчика
         */
        !developerSettings.isBannersVisible -> Settings.empty
        else -> {
            // Passed as the second argument, so it becomes shouldShowPhotounlimPromo, not the
            // selective autoupload flag.
            val isAutouploadBannerVisible = userSettings.shouldShowUnlimPromo(photounlimPostponer, separatedAutouploadToggle)
            val isPhotoIconBannerVisible =
                    galleryShortcutManager.isPinRequestSupported
                            && !galleryShortcutManager.isPinned()
                            && !photoIconPostponer.isDisabled()
            // An eligible but postponed banner shows only once the postponement is over, e.g.
            // eligible, postponed, not over gives false; if it is not postponed, eligibility alone
            // decides.
            val showSettingsPhotoIconBanner = if (isPhotoIconBannerVisible && photoIconPostponer.isPostponed()) {
                photoIconPostponer.isPostponeOver()
            } else isPhotoIconBannerVisible
            val isBadgeBannerVisible = badgeFeatureToggle.enabled
                    && !badgeSettings.isVisible()
                    && !badgeBannerPostponer.isDisabled()
            val showSettingsBadge = if (isBadgeBannerVisible && badgeBannerPostponer.isPostponed()) {
                badgeBannerPostponer.isPostponeOver()
            } else isBadgeBannerVisible
            // True only when photo upload is on, the selective banner was not closed, and at least
            // one album name passes isPromoUrl; no albums gives false.
            val showAutouploadBanner = userSettings.promoSettings.let {
                it.isPhotoUploadEnabled && !userSettings.isSelectiveAutoUploadBannerClosed
            } && albumsProvider.getAlbumsSync().any { isPromoUrl(it.name) }
            val isNotesBannerVisible = notesShortcutManager.isPinRequestSupported
                    && !notesShortcutManager.isPinned()
                    && !notesIconPostponer.isDisabled()
            val showSettingsNotesIcon = if (isNotesBannerVisible && notesIconPostponer.isPostponed()) {
                notesIconPostponer.isPostponeOver()
            } else isNotesBannerVisible
            // Positional order must match Settings: selective, photounlim, badge, photo icon,
            // notes.
            Settings(
                    showAutouploadBanner,
                    isAutouploadBannerVisible,
                    showSettingsBadge,
                    showSettingsPhotoIconBanner,
                    showSettingsNotesIcon
            )
        }
    }

    /**
     * True when nothing is computed yet or both the photo icon and badge promos are off.
     */
    private fun isSettingsHidden() = (settings == null || !settings!!.shouldShowPhotoIconPromo) &&
            (settings == null || !settings!!.shouldShowBadgePromo)

    /**
     * Called with album names; true if any of the four AlbumComparator checks matches.
     */
    private fun isPromoUrl(url: String) = AlbumComparator.instance.let {
        it.isScreenshotName(url) || it.isViber(url) || it.isWhatsApp(url) || it.isTelegram(url)
    }

    fun loadBanners() {
        // switchMap drops the result of an older trigger still in flight, so only the newest
        // computation reaches the UI.
        val disposable = eventSubject.observeOn(Schedulers.io()).switchMap {
            Observable.fromCallable<Settings> { computeSettings() }
        }
                .distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Stored before routing so the event handlers see the state that is on screen.
                    settings = it
                }
                .subscribe(Action1<Settings> {
                    // First true flag wins, e.g. photounlim and badge both true opens photounlim
                    // only; all false opens the default.
                    when {
                        it.shouldShowSelectiveAutouploadBanner -> router.openSelectiveAutoupload()
                        it.shouldShowPhotounlimPromo -> router.openPhotounlim()
                        it.shouldShowPhotoIconPromo -> router.openPhotoIcon()
                        it.shouldShowBadgePromo -> router.openBadge()
                        it.shouldShowNotesPromo -> router.openNotes()
                        else -> router.openDefault()
                    }
                }, Action1<Throwable> {
                    // Non-fatal errors are swallowed, and the chain then ends, so later triggers
                    // are not processed.
                    Throwables.throwIfFatal(it)
                })

        subscription = disposable
    }

    fun onVisibilityChanged(visible: Boolean) {
        // Recompute only when the banner goes out of view, so the next showing reflects current
        // state.
        if (!visible) {
            eventSubject.onNext(Unit)
        }
    }

    fun onBannerClick() = router.openDefault()

    override fun markInitialized() {
        super.markInitialized()
        // Registered before the chain starts, so bus events can already push into eventSubject.
        eventSource.register(this)
        loadBanners()
    }

    override fun onDestroy() {
        super.onDestroy()
        eventSource.unregister(this)
        // Stops any pending computation so no router call happens after destroy.
        subscription?.unsubscribe()
        subscription = null
    }

    @Subscribe
    fun on(event: Events.Pinned) {
        if (isSettingsHidden()) {
            eventSubject.onNext(Unit)
        }
    }

    @Subscribe
    fun on(event: Events.ModeSwitched) {
        // When the mode is Wi-Fi or always and the photounlim promo is current, the default banner
        // is opened directly without recomputing, so settings keeps its old flags.
        if (AutoUploadSettings.isWifiOrAlways(event.mode)) {
            settings?.run { if (shouldShowPhotounlimPromo) router.openDefault() }
        }
    }
}
