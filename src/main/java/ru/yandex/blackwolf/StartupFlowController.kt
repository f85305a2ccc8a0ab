/*
 * Decides which onboarding or pending screen to route to at startup and on resume. routeByState
 * picks at most one onboarding based on the user's credentials, settings flags and feature
 * toggles. routePendingScreen then opens a partition requested through one-shot settings flags, or
 * otherwise the default route. Anonymous users see none of the onboardings: onResume sends them to
 * the main screen, and checkStart skips routing for them.
 */
package ru.yandex.blackwolf

import javax.inject.Inject
import ru.yandex.blackwolf.features.BadgeFeatureToggle
import ru.yandex.blackwolf.features.LimitedVideoToggle
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.blackwolf.settings.UserSettings

class StartupFlowController @Inject constructor(private val credentials: Credentials2,
                                                private val userSettings: UserSettings,
                                                private val applicationSettings: SettingsManager,
                                                private val badgeFeatureToggle: BadgeFeatureToggle,
                                                private val router: StartupRouter,
                                                private val limitedVideoToggle: LimitedVideoToggle) {
    private var flowStarted: Boolean = false
    /**
     * True for the anonymous user: the screens below are routed for signed-in users only.
     */
    private val isAnonymous: Boolean get() = credentials.isAnonymous

    /**
     * The pending screen is always routed after the onboarding choice, even when an onboarding was
     * just shown.
     */
    fun start() {
        routeByState()
        routePendingScreen()
    }

    /**
     * Only the first matching screen is routed, in order photounlim, limited video, badge, albums
     * promotion; reordering changes which onboarding wins.
     */
    private fun routeByState() {
        when {
            shouldShowPhotounlimOnboarding() -> {
                router.showPhotounlimOnboarding()
                flowStarted = true
            }
            shouldShowLimitedVideo() -> {
                router.showVideounlimOnboarding()
                flowStarted = true
            }
            shouldShowBadge() -> {
                router.routeToBadgeOnboarding()
                flowStarted = true
            }
            shouldShowAlbumsOnboarding() -> {
                router.showAlbumsOnboarding()
                flowStarted = true
            }
        }
    }

    /**
     * Unlike the other checks, this one has no feature toggle and depends only on whether the
     * promo was shown.
     */
    private fun shouldShowPhotounlimOnboarding() =
        !isAnonymous && !userSettings.isPhotoAutoUploadPromoShown

    private fun shouldShowBadge() = badgeFeatureToggle.enabled
        && !isAnonymous
        && !applicationSettings.isBadgeOnboardingWasShown

    /**
     * Shown only after an upgrade, and only when the user has neither opened the albums onboarding
     * nor seen albums.
     */
    private fun shouldShowAlbumsOnboarding() = !isAnonymous && !applicationSettings.isAlbumsOnboardingWasOpened
        && !applicationSettings.isUserHasSeenAlbums && applicationSettings.isApplicationWasUpgraded

    private fun shouldShowLimitedVideo() = limitedVideoToggle.enabled
        && !isAnonymous
        && !applicationSettings.isVideoUnlimOnboardingWasShown

    /**
     * Albums wins over notes when both flags are set. Each flag is cleared before its partition
     * opens, so each request is acted on once.
     */
    private fun routePendingScreen() {
        when {
            applicationSettings.isAlbumsShouldBeOpened -> {
                applicationSettings.isAlbumsShouldBeOpened = false
                router.openPartition(7)
            }
            applicationSettings.isNotesShouldBeOpened -> {
                applicationSettings.isNotesShouldBeOpened = false
                router.openPartition(6)
            }
            else -> router.routeToDefault()
        }
    }

    /**
     * The reset comes first so that the should-show checks in checkStart read the state after the
     * reset.
     */
    fun onSettingsChanged() {
        applicationSettings.resetPromoState()
        checkStart()
    }

    fun checkStart() {
        if (!isAnonymous) {
            routeByState()
        }
    }

    /**
     * For signed-in users, the full start sequence repeats on every resume.
     */
    fun onResume() {
        if (isAnonymous) {
            router.openMainScreen()
        } else {
            start()
        }
    }
}
