/*
 * Backs the profile screen with LiveData for user identity, the cleanup-in-progress flag, the
 * badge count, storage capacity, a section type derived from purchase state, and one-off alerts.
 * Construction reads the cleanup flag, registers on the event bus, loads the active account on an
 * IO thread and requests invite and capacity refreshes; onDestroy unregisters. Event handlers
 * re-read settings or post the badge, while the open and click methods forward to ProfileActions,
 * the request listener, developer settings or analytics.
 */
package ru.yandex.blackwolf.profile

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.eventbus.Subscribe
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import ru.yandex.account.Account3 as Account
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.Credentials2 as Credentials
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.cleanup.command.CheckForCleanupCommandRequest
import ru.yandex.blackwolf.commonactions.FetchCapacityInfoCommandRequest
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber
import ru.yandex.blackwolf.invites.RefreshInvitesListCommandRequest
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.remote.CapacityInfo
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.utils.mapWithDefault
import rx.Single
import rx.functions.Action1
import rx.schedulers.Schedulers

class ProfilePresenter @Inject constructor(private val router: ProfileActions,
                                           private val applicationSettings: SettingsManager,
                                           private val eventSource: EventRegistrar,
                                           private val commandStarter: RequestListener,
                                           private val developerSettings: DeveloperSettings,
                                           private val analyticsAgent: AnalyticsAgent,
                                           private val capacityInfoData: CapacityInfoLiveData,
                                           private val notificationManager: NotificationManagerCompat,
                                           private val userSettings: UserSettings,
                                           private val credentialsManager: CredentialsManager,
                                           private val credentials: Credentials,
                                           private val purchaseProvider: PurchaseController2): Presenter(), Subscriber {

    private val _settingEnabled = MutableLiveData<Boolean>()
    private val _userModel = MutableLiveData<UserModel>()
    private val _badgeCount = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Mirrors the last badge value handed to postValue, starting at 0 like _badgeCount, so a
     * repeated status is dropped before posting.
     */
    private val lastPostedBadgeCount = AtomicReference<Int?>(0)
    private val _alertEvents = SingleEventLiveData<CleanupResultData>()
    /**
     * Declared above the init block, and Kotlin runs initializers and init in source order, so
     * every LiveData exists when init starts writing to them.
     */
    private val _sectionType: LiveData<Int> = createSectionType()

    /**
     * Backed by _settingEnabled, which holds applicationSettings.isCleanupInProgress and is
     * re-read at init and on timed-toggle, selection-changed and error-dismissed events.
     */
    val cleanupInProgress: LiveData<Boolean>
        get() = _settingEnabled

    val sectionType: LiveData<Int>
        get() = _sectionType

    val userLiveData: LiveData<UserModel>
        get() = _userModel

    val badgeCount: LiveData<Int>
        get() = _badgeCount

    val capacityInfo: LiveData<CapacityInfo>
        get() = capacityInfoData

    val alertEvents: LiveData<CleanupResultData>
        get() = _alertEvents

    init {
        // Uses setValue, which LiveData allows only on the main thread, so the presenter has to be
        // built there.
        refreshSettingEnabled()
        eventSource.register(this)
        loadUser()
        commandStarter.onRequest(RefreshInvitesListCommandRequest())
        commandStarter.onRequest(FetchCapacityInfoCommandRequest())
    }

    @Subscribe
    fun on(event: Events.StatusChanged) {
        val status = event.status
        // getAndSet swaps atomically and returns the previous value: with 0 stored, status 3 posts
        // 3, a second 3 is skipped, and a later 0 posts 0 again.
        if (lastPostedBadgeCount.getAndSet(status) != status) {
            _badgeCount.postValue(status)
        }
    }

    @Subscribe
    fun on(event: Events.TimedToggle) {
        refreshSettingEnabled()
        // The alert carries the toggle's time and enabled flag and is raised only when the app
        // cannot show notifications.
        if (!notificationManager.areNotificationsEnabled()) {
            _alertEvents.value = CleanupResultData(event.time, event.isEnabled)
        }
    }

    @Subscribe
    fun on(event: Events.SelectionChanged) {
        refreshSettingEnabled()
    }

    @Subscribe
    fun on(event: Events.ErrorDismissed) {
        refreshSettingEnabled()
    }

    // Section shown for the purchase state: 3 when purchase is ready, 2 for pro users, 1 otherwise
    private fun createSectionType() : LiveData<Int> = purchaseProvider.state.mapWithDefault {
        when {
            // Order sets precedence, so a pro user whose purchase flow is ready still gets 3; the
            // lambda ignores the emitted state and re-reads both sources each time.
            purchaseProvider.isReady() -> 3
            userSettings.isPro() -> 2
            else -> 1
        }
    }

    private fun refreshSettingEnabled() {
        _settingEnabled.value = applicationSettings.isCleanupInProgress
    }

    private fun updateUserModel(info: Account?, credentials: Credentials) {
        // postValue because loadUser calls this from an IO thread; a null info gives null name
        // parts and hasPlus false.
        _userModel.postValue(UserModel(
                credentials.accountName,
                formatDisplayName(info),
                info?.avatarUrl,
                info?.hasPlus() ?: false
        ))
    }

    private fun formatDisplayName(info: Account?): String? {
        var displayName: String? = info?.firstName
        val lastName = info?.lastName
        // First Ann and last Lee give "Ann Lee"; only last Lee gives "Lee"; only first gives Ann;
        // null info or no names gives null.
        if (displayName != null && lastName != null) {
            displayName += " " + lastName
        } else if (lastName != null) {
            displayName = lastName
        }
        return displayName
    }

    private fun loadUser() {
        // Reads the active account off the main thread; on error the throwable goes to
        // Throwables.throwIfFatal and no user model is posted.
        Single.fromCallable { credentialsManager.activeAccountInfo as Account? }
                .subscribeOn(Schedulers.io())
                .subscribe(Action1<Account?> {
                    updateUserModel(it, credentials)
                }, Action1<Throwable>(Throwables::throwIfFatal))
    }

    fun openSettings() {
        router.openSettings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in init so the bus stops delivering events to a destroyed presenter.
        eventSource.unregister(this)
    }

    fun openFeedback() {
        router.openFeedback()
    }

    fun openPurchase() {
        router.openBuySpace()
    }

    fun openSubscription() {
        router.openSubscriptionSettings()
    }

    fun openInvites() {
        router.openGift()
    }

    fun openStorage() {
        // Routes to router.openCleanup, while openCleanup below routes to openPartition.
        router.openCleanup()
    }

    fun openCleanup() {
        router.openPartition()
    }

    fun onApplicationStatusClick() {
        router.openApplicationStatus()
    }

    fun onExperimentsSettingsClick() {
        router.openExperiments()
    }

    fun onTriggerCheckForCleanupClick() {
        commandStarter.onRequest(CheckForCleanupCommandRequest())
    }

    fun onToggleTrustAllServersClick() {
        // Writes the negation of isTrustedEnvironment through setTrustAllServers.
        developerSettings.setTrustAllServers(!developerSettings.isTrustedEnvironment)
    }

    fun openSharedFolders() {
        // Tracks the event before navigating.
        analyticsAgent.track("open_shared_folders")
        router.openSharedFolders()
    }

}
