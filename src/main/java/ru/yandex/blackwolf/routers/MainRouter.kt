/*
 * MainRouter turns navigation calls from several screen interfaces into one of two things: a named
 * route forwarded through ActivityRouter, sometimes with an argument, or an action started against
 * the current FragmentActivity. Most activity actions go through runInActivity. That method checks
 * a flag computed once from the credentials, and when the flag is set it forwards the login route
 * instead. enableOverlay, requestBadgePermissions and showFeedbackPrompt call
 * router.runWithActivity directly and skip that check. Every viewer kind shares the "VIEWER"
 * route, and some entry points report an analytics event before acting.
 */
package ru.yandex.blackwolf.routers

import android.Manifest
import android.content.res.Resources
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.MainActivity
import ru.yandex.blackwolf.OnboardingActivity
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.SettingsActivity
import ru.yandex.blackwolf.StartupRouter
import ru.yandex.blackwolf.banner.badge.BadgeDismisser
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerListener
import ru.yandex.blackwolf.cleanup.CleanupAction
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.feed.OpenUrlInWebAction
import ru.yandex.blackwolf.feed.viewer.FeedViewerRequest
import ru.yandex.blackwolf.features.AutoUploadModeToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.files.viewer.FilesViewerRequest
import ru.yandex.blackwolf.files.viewer.OfflineViewerRequest
import ru.yandex.blackwolf.gallery.badge.BadgeChangeListener
import ru.yandex.blackwolf.gallery.badge.EnableOverlayAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.navigation.ActionViewData
import ru.yandex.blackwolf.gallery.ui.navigation.ActionSendMultipleData
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerRequest
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.notes.NotesRouter
import ru.yandex.blackwolf.onboarding.albums.OnboardingAlbumsFragment
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgeFragment
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgeHandler
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingFragment
import ru.yandex.blackwolf.onboarding.photounlim.OnboardingPhotounlimFragment
import ru.yandex.blackwolf.onboarding.videounlim.OnboardingVideounlimFragment
import ru.yandex.blackwolf.permission.EmptyPermissionsRequestListener
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.profile.ProfileActivity
import ru.yandex.blackwolf.search.viewer.SearchViewerRequest
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction
import ru.yandex.blackwolf.settings.LegacyChangeAutouploadModeAction
import ru.yandex.blackwolf.smartrate.MarketIntentFactory
import ru.yandex.blackwolf.smartrate.ShowFeedbackDialogAction
import ru.yandex.blackwolf.smartrate.ShowSmartRateDialogAction
import ru.yandex.blackwolf.smartrate.SmartRateView
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.viewer.data.ViewerRequest

/**
 * The two toggles are read only inside show(), on each call, so flipping them takes effect on the
 * next call.
 */
class MainRouter @Inject constructor(
    user: Credentials2,
    private val router: ActivityRouter,
    private val analyticsAgent: AnalyticsAgent,
    private val resources: Resources,
    private val updatedChangeAutoUploadModeToggle: AutoUploadModeToggle,
    private val separatedAutouploadToggle: SeparatedAutouploadToggle
) : BadgeDismisser, PhotounlimBannerListener, StartupRouter, NotesRouter,
    OnboardingBadgeHandler,
    VisibilityListener, SmartRateView {

    /**
     * Holds the result of user.isAnonymous(), evaluated once at construction, so this instance
     * never sees a later change of the user's state.
     */
    private val isLoggedIn: Boolean = user.isAnonymous()

    // Anonymous users are sent to the login screen instead of running the action
    private fun runInActivity(action: (FragmentActivity) -> Unit) {
        // A false flag runs the action through the router. A true flag drops the action and
        // forwards "LOGIN" in its place.
        if (!isLoggedIn) {
            router.runWithActivity(action)
        } else {
            navigateToLogin()
        }
    }

    /**
     * Every caller in this class passes false for hasNextScreen, and the fragment class alone
     * decides which onboarding screen OnboardingActivity shows.
     */
    private fun showOnboardingFragment(
        fragment: Class<out BaseOnboardingFragment<*>>,
        hasNextScreen: Boolean
    ) {
        runInActivity { OnboardingActivity.start(it, fragment, hasNextScreen) }
    }

    /**
     * Feed, search, files, offline and gallery requests all use this one route, and only the
     * request's type tells them apart.
     */
    private fun openViewer(request: ViewerRequest) {
        router.forward("VIEWER", request)
    }

    override fun navigateToLogin() {
        router.forward("LOGIN")
    }

    override fun openPartition(partition: Int) {
        runInActivity { MainActivity.startWithFragment(it, partition) }
    }

    fun openFeedViewer(timestamp: Long, item: FileItem) {
        openViewer(FeedViewerRequest(timestamp, item))
    }

    override fun openUrl(userEmail: String) {
        runInActivity { ShowFeedbackDialogAction(userEmail, it).start() }
    }

    fun share(contents: List<ContentSource>) {
        val sendMultipleData = ActionSendMultipleData(contents)
        router.forward("SEND", sendMultipleData)
    }

    fun openSearchViewer(item: FileItem) {
        // A null MIME type falls back to "application/octet-stream", so the request never carries
        // a null type; openFilesViewer and openOfflineViewer apply the same fallback.
        val mimeType = item.mimeType ?: "application/octet-stream"
        val request = SearchViewerRequest(mimeType, item.displayName, item.getPath(), item.getMediaType(), item.isReadonly)
        openViewer(request)
    }

    fun openFilesViewer(item: FileItem, id: String?) {
        val mimeType = item.mimeType ?: "application/octet-stream"
        val request = FilesViewerRequest(id, mimeType, item.displayName, item.getPath(), item.getMediaType(), item.isReadonly)
        openViewer(request)
    }

    fun openExternalViewer(
        content: ContentSource,
        s: String?
    ) {
        val actionViewData = ActionViewData(content, s)
        router.forward("EXTERNAL_VIEWER", actionViewData)
    }

    override fun enableOverlay(listener: BadgeChangeListener) {
        // The event is reported before, and regardless of, whether an activity is available, and
        // this path skips the anonymity check.
        analyticsAgent.reportEvent("router/goto/enable_overlay")
        router.runWithActivity { EnableOverlayAction(listener, it).start() }
    }

    fun openGalleryViewer(albumId: AlbumId, position: Int, item: MediaItem) {
        openViewer(GalleryViewerRequest(albumId, position, item))
    }

    override fun requestBadgePermissions(listener: PermissionsRequestAction.PermissionResultCallback) {
        analyticsAgent.reportEvent("router/goto/badge_permissions")
        router.runWithActivity {
            // The constructor gets an empty listener, while the caller's listener is set as the
            // callback that receives the result; everything is configured inside apply and then
            // started.
            PermissionsRequestAction(it, EmptyPermissionsRequestListener()).apply {
                setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                setCallback(listener)
                setRationaleDialog(
                    R.string.badge_error_dialog_rationale_title,
                    R.string.badge_error_dialog_rationale_msg
                )
                setRationaleButtons(R.string.badge_error_dialog_rationale_settings, R.string.cancel)
            }.start()
        }
    }

    override fun openServerSearch(inline: Boolean) {
        // The inline flag is forwarded as the navigation argument of the server search route.
        router.forward("SERVER_SEARCH", inline)
    }

    override fun showPhotounlimOnboarding() {
        showOnboardingFragment(OnboardingPhotounlimFragment::class.java, false)
    }

    fun openOfflineViewer(item: FileItem, id: String?) {
        val mimeType = item.mimeType ?: "application/octet-stream"
        val request = OfflineViewerRequest(id, mimeType, item.displayName, item.getPath(), item.getMediaType(), item.isReadonly)
        openViewer(request)
    }

    fun setAs(
        content: ContentSource,
        s: String? = null
    ) {
        val actionViewData = ActionViewData(content, s)
        router.forward("SET_AS", actionViewData)
    }

    override fun showVideounlimOnboarding() {
        showOnboardingFragment(OnboardingVideounlimFragment::class.java, false)
    }

    override fun showBadgeOnboarding() {
        showOnboardingFragment(OnboardingBadgeFragment::class.java, false)
    }

    override fun showAlbumsOnboarding() {
        showOnboardingFragment(OnboardingAlbumsFragment::class.java, false)
    }

    override fun routeToBadgeOnboarding() {
        // Opens the same fragment with the same flag as showBadgeOnboarding.
        showOnboardingFragment(OnboardingBadgeFragment::class.java, false)
    }

    /**
     * Nothing is left to show after the startup checks that a finished onboarding ran again: its
     * screen closes, back to the main screen.
     */
    override fun routeToDefault() {
        closeActivity()
    }

    override fun closeActivity() {
        // Finishing also goes through the anonymity check, so with the flag set the activity stays
        // open and "LOGIN" is forwarded instead.
        runInActivity { it.finish() }
    }

    override fun show() {
        runInActivity {
            // The first two values are fixed at 1 and 0, and only the third follows the
            // separated-autoupload toggle; with that toggle on, this builds Settings(1, 0, 1).
            val settings = ChangeAutouploadModeAction.Settings(
                1, 0,
                if (separatedAutouploadToggle.getEnabled()) 1 else 0
            )
            // The updated-mode toggle only chooses which action class receives the same settings
            // object.
            if (updatedChangeAutoUploadModeToggle.getEnabled()) {
                ChangeAutouploadModeAction(it, settings).start()
            } else {
                LegacyChangeAutouploadModeAction(it, settings).start()
            }
        }
    }

    override fun openSearchNotes() {
        router.forward("SEARCH_NOTES")
    }

    override fun openCleanup() {
        runInActivity { CleanupAction(it).start() }
    }


    override fun openGift() {
        runInActivity { activity ->
            analyticsAgent.reportEvent("goto_gift")

            // The link is read from string resources on every call through the injected Resources
            // and passed with the title and message ids.
            val link = resources.getString(R.string.gift_activation_link)
            OpenUrlInWebAction(
                activity,
                R.string.open_gift_link_title,
                R.string.open_gift_link_message,
                link
            ).start()
        }
    }

    override fun openFeedback() {
        router.forward("FEEDBACK")
    }

    override fun openSettings() {
        runInActivity {
            // As with the gift, the event is counted only when the settings screen actually opens.
            analyticsAgent.reportEvent("settings")
            SettingsActivity.start(it)
        }
    }

    override fun openMainScreen() {
        runInActivity { MainActivity.start(it) }
    }

    override fun openProfile() {
        runInActivity { ProfileActivity.start(it) }
    }

    override fun dismiss() {
        // Dismissing starts the smart-rate dialog action, gated by the anonymity check like the
        // other activity actions.
        runInActivity { ShowSmartRateDialogAction(it).start() }
    }

    override fun showRatingPrompt() {
        router.forward("FEEDBACK_FORM")
    }

    override fun showFeedbackPrompt() {
        // The market intent is built from the current activity and started directly, without the
        // anonymity check.
        router.runWithActivity { it.startActivity(MarketIntentFactory.createMarketIntent(it)) }
    }

    fun openCamera() {
        router.forward("CAMERA")
    }

    fun openSubscriptionSettings() {
        router.forward("SUBSCRIPTION_SETTINGS")
    }

    fun openBuySpace() {
        router.forward("BUY_SPACE")
    }
}
