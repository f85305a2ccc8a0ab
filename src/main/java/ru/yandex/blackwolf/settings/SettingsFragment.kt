/*
 * Builds the settings screen. It inflates one layout and binds its views with ButterKnife, then
 * fills them from several sources: two loaders, LiveData for auto-upload and capacity, the sync
 * state managers, and badge events from an event bus. User choices leave through context-menu
 * listeners and click or checked-change handlers, and become command requests on commandStarter,
 * screens opened by settingsRouter, or writes to applicationSettings. Cache sizes from the
 * cache-info loader are kept in fields and checked later, when the user moves the cache to another
 * partition. Injection in onCreate must come first, and the sync menus created in onViewCreated
 * are detached in onDestroyView.
 */
package ru.yandex.blackwolf.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.arch.core.util.Function
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.google.common.eventbus.Subscribe
import com.yandex.disk.syns.OfflineSyncStateManager
import com.yandex.disk.syns.SyncController
import java.io.File
import javax.inject.Inject
import javax.inject.Provider
import kotlin.Pair
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.NotificationId
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.asyncbitmap.SetBitmapCacheSizeCommandRequest
import ru.yandex.blackwolf.commonactions.ChangeCachePartitionAction
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.features.BadgeFeatureToggle
import ru.yandex.blackwolf.features.InAppPurchaseToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut
import ru.yandex.blackwolf.gallery.badge.BadgeVisibilityCommandRequest
import ru.yandex.blackwolf.gallery.badge.ChangeBadgeSettingCommandRequest
import ru.yandex.blackwolf.menu.sync.BaseSyncContextMenuMode
import ru.yandex.blackwolf.menu.sync.BitmapCacheContextMenuMode
import ru.yandex.blackwolf.menu.sync.CachePartitionContextMenuMode
import ru.yandex.blackwolf.menu.sync.OfflineSyncContextMenuMode
import ru.yandex.blackwolf.menu.sync.PhotosliceSyncContextMenuMode
import ru.yandex.blackwolf.notes.NotesShortcut
import ru.yandex.blackwolf.notifications.NotificationPresenter
import ru.yandex.blackwolf.pin.AddOrChangePinActivity
import ru.yandex.blackwolf.pin.PinCodeHelper
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData
import ru.yandex.blackwolf.purchase.ui.widget.QuotaStatusTextView
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.state.AutouploadState
import ru.yandex.blackwolf.settings.state.AutouploadStateLiveData
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.DiskAboutActivity
import ru.yandex.blackwolf.ui.SuppressibleCheckListener
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.blackwolf.util.ByteUnit
import ru.yandex.blackwolf.util.Preconditions2
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.view.ViewClickGuard

/**
 * Fragment displaying and accepting user preferences.
 */
class SettingsFragment : androidx.fragment.app.Fragment(), DialogInterface.OnClickListener, Subscriber2,
        BaseSyncContextMenuMode.Listener, AlertDialogFragment.DialogShowListener {

    @Inject
    internal lateinit var eventSource: EventRegistrar

    @BindView(R.id.pin_code)
    internal lateinit var pinCodeView: CompoundButton

    /**
     * Shown only when fingerprintUtils reports that a fingerprint can be used. Changes to it reach
     * pinFingerprintChanged.
     */
    @BindView(R.id.pin_fingerprint)
    internal lateinit var pinFingerprintView: CompoundButton

    /**
     * Hidden entirely when isPinSupported is false.
     */
    @BindView(R.id.pin_settings)
    internal lateinit var pinSettingsViewGroup: ViewGroup

    @BindView(R.id.settings_disk_offline_sync_mode)
    internal lateinit var diskOfflineSyncMode: View

    /**
     * Wrapped by sectionCacheController, which also handles the clear-cache dialog tagged
     * DIALOG_CLEAR_CACHE.
     */
    @BindView(R.id.settings_section_cache)
    internal lateinit var sectionCache: SettingSectionView

    /**
     * Wrapped by sectionOfflineController. The cache-info loader also feeds it size and free-space
     * figures directly.
     */
    @BindView(R.id.settings_section_offline)
    internal lateinit var sectionOfflineCache: SettingSectionView

    /**
     * Its info view is hidden when the chosen bitmap cache size is 0 MB.
     */
    @BindView(R.id.settings_section_bitmap_cache)
    internal lateinit var sectionBitmapCacheView: SettingSectionView

    @BindView(R.id.settings_bitmap_cache)
    internal lateinit var settingsBitmapCacheLayout: View

    @BindView(R.id.settings_bitmap_cache_chosen_size)
    internal lateinit var bitmapCacheChosenSize: TextView

    /**
     * Text is chosen by updateAutouploadState from the mapped auto-upload LiveData.
     */
    @BindView(R.id.autoupload_enabled_state)
    internal lateinit var autouploadEnabledState: TextView

    @BindView(R.id.settings_autoupload_container)
    internal lateinit var autouploadSettingsButton: View

    @BindView(R.id.scroll)
    internal lateinit var scrollView: ScrollView

    @BindView(R.id.app_settings_header)
    internal lateinit var appSettingsHeader: View

    @BindView(R.id.app_settings_divider)
    internal lateinit var appSettingsDivider: View

    @BindView(R.id.settings_disk_offline_sync_mode_text)
    internal lateinit var offlineSyncModeText: TextView

    @BindView(R.id.settings_disk_photoslice_sync_mode)
    internal lateinit var diskPhotosliceSyncMode: View

    @BindView(R.id.settings_disk_photoslice_mode_text)
    internal lateinit var photosliceSyncModeText: TextView

    @BindView(R.id.settings_disk_cache_partition)
    internal lateinit var cachePartition: View

    @BindView(R.id.settings_disk_cache_partition_text)
    internal lateinit var cachePartitionText: TextView

    /**
     * Its checked-change listener is attached lazily by initBadgeListener and wrapped so that
     * updates from code can be suppressed.
     */
    @BindView(R.id.settings_badge)
    internal lateinit var settingsBadgeView: CompoundButton

    /**
     * Stays in its layout state until initBadgeListener makes it visible.
     */
    @BindView(R.id.settings_badge_container)
    internal lateinit var settingsBadgeContainer: View

    @BindView(R.id.subscriptionSettings)
    lateinit var subscriptionSettingsButton: View

    @BindView(R.id.subscriptionSettingsDescription)
    lateinit var subscriptionSettingsDescription: QuotaStatusTextView

    @BindView(R.id.notes_shortcut_enable)
    internal lateinit var notesShortcutEnabledButton: View

    @BindView(R.id.gallery_shortcut_enable)
    internal lateinit var galleryShortcutEnabledButton: View
    /**
     * Opens the other settings screens: auto-upload, subscription, badge onboarding, default
     * partition and short messages.
     */
    @Inject
    internal lateinit var settingsRouter: SettingsActionListener;
    /**
     * Receives every command request this screen issues, for example bitmap cache size or badge
     * changes.
     */
    @Inject
    internal lateinit var commandStarter: RequestListener
    /**
     * A Provider, so each onCreateLoader call gets a loader from get(), including after
     * initLoaders restarts it.
     */
    @Inject
    internal lateinit var settingsDataLoader: Provider<SettingsLoader>

    @Inject
    internal lateinit var cacheInfoLoader: Provider<SettingsLoader2>
    /**
     * Passed only to the photoslice sync menu.
     */
    @Inject
    internal lateinit var userSettings: UserSettings
    /**
     * Read for the cache partition path, fingerprint flag and release number, and written when the
     * fingerprint flag changes.
     */
    @Inject
    internal lateinit var applicationSettings: SettingsManager
    @Inject
    internal lateinit var analyticsAgent: AnalyticsAgent

    @Inject
    internal lateinit var viewAnalyticsAgent: ViewAnalytics
    @Inject
    internal lateinit var pinCodeHelper: PinCodeHelper
    @Inject
    internal lateinit var fingerprintUtils: FingerprintHelper2

    @Inject
    lateinit var notesShortcutManager: NotesShortcut
    @Inject
    lateinit var notificationPresenter: NotificationPresenter
    @Inject
    internal lateinit var storage: Storage
    /**
     * Queried by updateOfflineSyncMode each time the sync modes are refreshed.
     */
    @Inject
    internal lateinit var offlineSyncStateManager: OfflineSyncStateManager
    // menu
    private var offlineSyncMenu: OfflineSyncContextMenuMode? = null
    /**
     * Drives the photoslice sync mode label and is handed to its context menu.
     */
    @Inject
    internal lateinit var photosliceSyncStateManager: SyncController
    /**
     * Created in onViewCreated and detached in onDestroyView, where it must not be null.
     */
    private var photosliceSyncMenu: PhotosliceSyncContextMenuMode? = null
    /**
     * Created in onViewCreated, before either loader can deliver results to it.
     */
    private lateinit var sectionCacheController: CacheSectionController
    private lateinit var sectionOfflineController: OfflineCacheSectionController

    @Inject
    internal lateinit var galleryShortcutManager: GalleryPinnedShortcut
    @Inject
    internal lateinit var badgeFeatureToggle: BadgeFeatureToggle

    @Inject
    internal lateinit var inAppPurchaseToggle: InAppPurchaseToggle

    @Inject
    internal lateinit var separatedAutouploadToggle: SeparatedAutouploadToggle

    @Inject
    lateinit var capacityInfoData: CapacityInfoLiveData

    @Inject
    internal lateinit var autouploadEnabledLiveData: AutouploadStateLiveData
    /**
     * Both byte counts start at 0 and are set only by CacheInfoLoaderCallbacks. Until that loader
     * finishes, the low-space check in changeCachePartition compares free space against 0.
     */
    private var offlineCacheSize = 0L
    private var photosliceCacheSize = 0L
    /**
     * Set only on first creation and cleared in onResume once the scroll is scheduled, so the
     * scroll runs at most once per fresh start.
     */
    private var scrollToPhotosliceSync: Boolean = false
    /**
     * Guards initBadgeListener so the listener is created and attached only once per fragment
     * instance.
     */
    private var badgeListenerAttached = false
    /**
     * Initialized only in initBadgeListener; updateBadgeToggle calls initBadgeListener before
     * touching it.
     */
    private lateinit var cameraBadgeViewOnCheckedListener: SuppressibleCheckListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All @Inject fields are filled here. Later lifecycle methods depend on them, so this must
        // come before anything else uses them.
        SettingsComponentHolder.INSTANCE.getFromFragment(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val loaderManager = loaderManager
        // initLoader reuses an existing loader with the same id, for example after a configuration
        // change, instead of creating a new one.
        loaderManager.initLoader(LOADER_ID_SETTINGS_DATA, null, CachePartitionsLoaderCallbacks())
        loaderManager.initLoader(LOADER_ID_CACHE_INFO, null, CacheInfoLoaderCallbacks())
        eventSource.register(this)
        val activity = requireActivity()
        val intent = activity.intent
        // The extra is honoured only when there is no saved state, so recreating the fragment
        // after rotation does not scroll again.
        scrollToPhotosliceSync = savedInstanceState == null && intent.getBooleanExtra("SCROLL_TO_PHOTOSLICE_SYNC", false)
        activity.setTitle(R.string.activity_settings)
    }

    private val isPinSupported: Boolean
        get() = !BuildFlags.LIMIT_PIN_BY_RELEASE || applicationSettings.releaseAround == -1 || applicationSettings.releaseAround >= 3550

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        if (isPinSupported) {
            // The askPinBlocking result seeds both toggles. The fragment is not resumed yet, so
            // updatePinCodeToggle can set the switch either way without the change handler acting.
            val setupForResume = pinCodeHelper.askPinBlocking()
            updatePinCodeToggle(setupForResume)
            updateFingerprintToggle(setupForResume)
            pinSettingsViewGroup.visibility = View.VISIBLE
        } else {
            pinSettingsViewGroup.visibility = View.GONE
        }

        // The mapper turns the state into a pair of booleans. Observing with viewLifecycleOwner
        // stops updates when the view is destroyed.
        Transformations.map(autouploadEnabledLiveData, AutouploadStateMapper)
                .observe(viewLifecycleOwner, Observer<Pair<Boolean, Boolean>> { pair ->
                    updateAutouploadState(pair.first, pair.second)
                })
        autouploadSettingsButton.visibility = View.VISIBLE

        sectionCacheController = CacheSectionController(this, sectionCache, analyticsAgent)
        sectionOfflineController = OfflineCacheSectionController(this, sectionOfflineCache)
        initBitmapCacheMenu()
        val activity = requireActivity()
        offlineSyncMenu = OfflineSyncContextMenuMode(activity, commandStarter, this)
        diskOfflineSyncMode.setOnCreateContextMenuListener(offlineSyncMenu)
        photosliceSyncMenu = PhotosliceSyncContextMenuMode(activity, commandStarter, this,
                photosliceSyncStateManager, userSettings)
        diskPhotosliceSyncMode.setOnCreateContextMenuListener(photosliceSyncMenu)
        // Fills both sync mode labels as soon as the menus exist. onResume and onSyncStateChanged
        // refresh them again later.
        refreshSyncModes()

        if (inAppPurchaseToggle.enabled) {
            subscriptionSettingsButton.visibility = View.VISIBLE
            appSettingsDivider.visibility = View.VISIBLE
            appSettingsHeader.visibility = View.VISIBLE

            // Capacity data is observed only when in-app purchases are enabled. Otherwise the
            // subscription views keep their layout visibility.
            onViewLifecycle {
                observe(capacityInfoData) {
                    subscriptionSettingsDescription.setCapacityData(it)
                }
            }
        }
    }

    private fun showBitmapCacheSize(sizeMb: Int) {
        val bitmapCacheSizeText = BitmapCacheContextMenuMode.formatCacheSizeLabel(activity, sizeMb)
        bitmapCacheChosenSize.text = bitmapCacheSizeText
    }

    private fun initBitmapCacheMenu() {
        val activity = activity
        // The chosen size in MB becomes a SetBitmapCacheSizeCommandRequest and is also reported to
        // analytics.
        settingsBitmapCacheLayout.setOnCreateContextMenuListener(BitmapCacheContextMenuMode(activity, object : BitmapCacheContextMenuMode.Listener {
            override fun onSizeSelected(sizeMb: Int) {
                commandStarter.onRequest(SetBitmapCacheSizeCommandRequest(sizeMb))
                reportCacheSizeSelected(sizeMb.toLong())
            }
        }))
    }

    /**
     * The value is converted from bytes to whole MB. A positive result adds its number to the
     * event name; zero or less gives the "_none" event.
     */
    private fun reportCacheSizeSelected(sizeBytes: Long) {
        val sizeMb = ByteUnit.BYTES.toMB(sizeBytes).toInt()
        val eventName: String
        if (sizeMb > 0) {
            eventName = "all_photos_size_selected_" + sizeMb
        } else {
            eventName = "all_photos_size_selected_none"
        }
        analyticsAgent.reportEvent(eventName)
    }

    private fun setupCachePartitions(items: List<StorageVolumeInfo>, selectedIndex: Int) {
        // The partition chooser is shown only when there is more than one volume; with one or none
        // the view keeps its layout visibility. selectedIndex must be a valid index into items.
        if (items.size > 1) {
            cachePartition.visibility = View.VISIBLE
            cachePartition.setOnCreateContextMenuListener(CachePartitionContextMenuMode(activity, items, object : CachePartitionContextMenuMode.Listener {
                override fun onPartitionSelected(selected: StorageVolumeInfo) {
                    applyCachePartition(selected)
                }
            }))
            showCachePartitionLabel(items[selectedIndex])
        }
    }

    private fun showCachePartitionLabel(storageVolumeInfo: StorageVolumeInfo) {
        // Formats the volume's free space for display with UiTools.getHumanSize.
        val partitionSize = UiTools.getHumanSize(requireActivity(), storageVolumeInfo.freeSpace)
        val messageResId = if (storageVolumeInfo.isRemovable)
            R.string.settings_disk_cache_partition_internal
        else
            R.string.settings_disk_cache_partition_external_sd
        cachePartitionText.text = getString(messageResId, partitionSize)
    }

    private fun showSyncModeText(autoUpload: Boolean, wifiOnly: Boolean, textView: TextView) {
        // The title depends only on the pair of flags, so the offline and photoslice labels share
        // this mapping.
        val modeTitle = BaseSyncContextMenuMode.getTitleResId(autoUpload, wifiOnly)
        textView.setText(modeTitle)
    }

    @OnCheckedChanged(R.id.pin_code)
    fun pinCodeChanged(isChecked: Boolean) {
        // Changes are ignored unless the fragment is resumed, so setting the switch from
        // onViewCreated or onResume does not trigger PIN actions.
        if (isResumed) {
            if (isChecked) {
                startActivity(Intent(activity, AddOrChangePinActivity::class.java))
            } else {
                // The PIN is removed only if askPinBlocking returns true. Unchecking the
                // fingerprint switch afterwards calls pinFingerprintChanged(false), which clears
                // the stored fingerprint flag.
                if (pinCodeHelper.askPinBlocking()) {
                    pinCodeHelper.removePin()
                    analyticsAgent.reportEvent("pin_code_removed")
                    pinFingerprintView.isChecked = false
                }
            }
        }
    }

    @OnCheckedChanged(R.id.pin_fingerprint)
    fun pinFingerprintChanged(isChecked: Boolean) {
        if (isResumed) {
            analyticsAgent.reportEvent(if (isChecked) "pin/fingerprint/enabled" else "pin/fingerprint/disabled")
            // Turning fingerprint on while PIN is off checks the PIN switch. That calls
            // pinCodeChanged(true), which opens AddOrChangePinActivity.
            if (isChecked && !pinCodeView.isChecked) {
                pinCodeView.isChecked = true
            }
            applicationSettings.setFingerprintEnabled(isChecked)
        }
    }

    @OnClick(R.id.settings_autoupload_container)
    fun onAutouploadSettingsClick() {
        settingsRouter.openAutoUploadSettings()
    }

    @OnClick(R.id.subscriptionSettings)
    fun onSubscriptionSettingsClick() {
        settingsRouter.openSubscriptionSettings()
    }

    @OnClick(R.id.settings_disk_cache_partition, R.id.settings_disk_offline_sync_mode, R.id.settings_disk_photoslice_sync_mode, R.id.settings_bitmap_cache)
    fun showContextMenu(view: View) {
        // One handler serves all four rows; each row's context menu listener was set in
        // onViewCreated or setupCachePartitions.
        view.showContextMenu()
    }

    private fun updateOfflineSyncMode() {
        val autoupload = offlineSyncStateManager.isSyncEnabled()
        val wifi = offlineSyncStateManager.isWifiOnly()

        showSyncModeText(autoupload, wifi, offlineSyncModeText)
    }

    private fun updatePhotosliceSyncMode() {
        val autoupload = photosliceSyncStateManager.isSyncEnabled()
        val wifi = photosliceSyncStateManager.isWifiOnly()

        showSyncModeText(autoupload, wifi, photosliceSyncModeText)
    }

    private fun updateAutouploadState(autoUpload: Boolean, wifi: Boolean) {
        // With separated auto-upload, the two flags give four labels, for example (true, false)
        // shows only photo and (false, false) shows disabled. Otherwise only the first flag
        // matters.
        if (separatedAutouploadToggle.enabled) {
            val joinedState =
                    when (Pair(autoUpload, wifi)) {
                        Pair(first = true, second = true) -> R.string.settings_enabled
                        Pair(first = true, second = false) -> R.string.settings_only_photo
                        Pair(first = false, second = true) -> R.string.settings_only_video
                        else -> R.string.settings_disabled
                    }

            autouploadEnabledState.setText(joinedState)
        } else {
            autouploadEnabledState.setText(
                    if (autoUpload) R.string.settings_enabled else R.string.settings_disabled)
        }
    }

    private fun applyCachePartition(item: StorageVolumeInfo) {
        // ViewClickGuard decides, per view, whether this selection is allowed through; blocked
        // selections do nothing.
        if (ViewClickGuard.isClickAllowed(cachePartition)) {
            changeCachePartition(item)
        }
    }

    private fun changeCachePartition(item: StorageVolumeInfo) {
        val newPath = item.volume.path
        // Choosing the partition already in use does nothing.
        if (newPath == applicationSettings.cachePartition) return
        // The target needs room for both caches. For example, 300 MB offline plus 200 MB
        // photoslice against 400 MB free shows the low-space dialog instead of moving.
        if (storage.getAvailableSpace(File(newPath)) < offlineCacheSize + photosliceCacheSize) {
            showLowSpaceDialog()
        } else {
            ChangeCachePartitionAction(this, item).start()
        }
    }

    private fun showLowSpaceDialog() {
        // The tag DIALOG_LOW_SPACE is not handled in onClick, so the OK button only closes the
        // dialog.
        AlertDialogFragment.Builder(requireActivity(), "DIALOG_LOW_SPACE")
                .setTitleId(R.string.settings_disk_change_cache_partition_title)
                .setMessageId(R.string.settings_disk_change_cache_partition_low_space_message)
                .setPositiveButton(R.string.settings_disk_change_cache_partition_ok, null)
                .show()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads PIN state on each resume, because AddOrChangePinActivity may have changed it
        // while this screen was paused.
        val pinCodeEnabled = pinCodeHelper.isPinEnabled
        updatePinCodeToggle(pinCodeEnabled)
        updateFingerprintToggle(pinCodeEnabled);
        refreshSyncModes()
        if (scrollToPhotosliceSync) {
            // Cleared before scrolling so that later resumes do not repeat the scroll or the
            // notification cancel.
            scrollToPhotosliceSync = false
            notificationPresenter.cancel(NotificationId.PHOTOSLICE_TRAFFIC)
            scrollToPhotoslice()
        }

        if (galleryShortcutManager.isPinRequestSupported) {
            galleryShortcutEnabledButton.visibility = View.VISIBLE
        } else {
            galleryShortcutEnabledButton.visibility = View.GONE
        }

        if (notesShortcutManager.isPinRequestSupported) {
            notesShortcutEnabledButton.visibility = View.VISIBLE
        } else {
            notesShortcutEnabledButton.visibility = View.GONE
        }

        // The badge switch itself follows the toggle here, while its container is shown only once
        // initBadgeListener runs.
        if (badgeFeatureToggle.enabled) {
            settingsBadgeView.visibility = View.VISIBLE
        } else {
            settingsBadgeView.visibility = View.GONE
        }
    }

    private fun updatePinCodeToggle(pinCodeEnabled: Boolean) {
        // While resumed, the switch is only ever unchecked. Checking it here would reach
        // pinCodeChanged(true) and open the PIN activity. When not resumed, the handler ignores
        // changes, so both states are set freely.
        if (isResumed) {
            if (!pinCodeEnabled) {
                pinCodeView.isChecked = false
            }
        } else {
            pinCodeView.isChecked = pinCodeEnabled
        }
        pinCodeView.invalidate()
    }

    private fun updateFingerprintToggle(supportFingerprint: Boolean) {
        val canUseFingerprint = fingerprintUtils.canUseFingerprint()
        pinFingerprintView.visibility = if (canUseFingerprint) View.VISIBLE else View.GONE
        if (canUseFingerprint) {
            var fingerprintEnabled = applicationSettings.isFingerprintEnabled
            // Without PIN support, the stored fingerprint flag is forced to false, so the two
            // settings cannot disagree.
            if (!supportFingerprint) {
                fingerprintEnabled = false
                applicationSettings.setFingerprintEnabled(false)
            }
            pinFingerprintView.isChecked = fingerprintEnabled
            pinFingerprintView.invalidate()
        }
    }


    private fun updateBadgeToggle(enabled: Boolean) {
        if (badgeFeatureToggle.enabled) {
            initBadgeListener()
            // The listener is suppressed around the update so that a change from code does not
            // open onboarding or send a command. jumpDrawablesToCurrentState skips the switch
            // animation.
            if (settingsBadgeView.isChecked != enabled) {
                cameraBadgeViewOnCheckedListener.suppress()
                settingsBadgeView.isChecked = enabled
                settingsBadgeView.jumpDrawablesToCurrentState()
                cameraBadgeViewOnCheckedListener.unsuppress()
            }
        }
    }

    private fun initBadgeListener() {
        if (!badgeListenerAttached) {
            // Only user-allowed changes are tracked and applied. Enabling opens badge onboarding
            // instead of sending a command directly.
            val badgeListener = CompoundButton.OnCheckedChangeListener { buttonView, enabled ->
                if (ViewClickGuard.isClickAllowed(buttonView)) {
                    viewAnalyticsAgent.trackCheckedChange(buttonView)
                    applyBadgeSetting(enabled)
                }
            }
            cameraBadgeViewOnCheckedListener = SuppressibleCheckListener(badgeListener)
            settingsBadgeView.setOnCheckedChangeListener(cameraBadgeViewOnCheckedListener)
            settingsBadgeContainer.visibility = View.VISIBLE
            badgeListenerAttached = true
        }
    }

    private fun applyBadgeSetting(enabled: Boolean) {
        // Only disabling sends ChangeBadgeSettingCommandRequest here; enabling is left to the
        // onboarding screen.
        if (enabled) {
            settingsRouter.openBadgeOnboarding()
        } else {
            commandStarter.onRequest(ChangeBadgeSettingCommandRequest(false))
        }
    }


    @Subscribe
    fun on(event: BadgeVisibilityCommandRequest) {
        if (isResumed) {
            updateBadgeToggle(event.isEnabled)
        }
    }

    private fun refreshSyncModes() {
        // Guards against calls from onSyncStateChanged or onResume when no view exists, since the
        // views and labels would be missing.
        if (view != null) {
            updateOfflineSyncMode()
            updatePhotosliceSyncMode()
        }
    }

    /**
     * Restarts only the settings-data loader, so partitions, cache settings and badge state are
     * loaded again. The cache-info loader is left as it is.
     */
    fun initLoaders() {
        loaderManager.restartLoader(LOADER_ID_SETTINGS_DATA, null, CachePartitionsLoaderCallbacks())
    }

    override fun onDestroyView() {
        // checkNotNull requires that onViewCreated created both menus before the view is
        // destroyed.
        Preconditions2.checkNotNull(offlineSyncMenu).detach()
        Preconditions2.checkNotNull(photosliceSyncMenu).detach()
        super.onDestroyView()
        // Unregistering after the view is gone stops badge events from reaching updateBadgeToggle
        // with unbound views.
        eventSource.unregister(this)
    }

    private fun scrollToPhotoslice() {
        scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View,
                                        left: Int,
                                        top: Int,
                                        right: Int,
                                        bottom: Int,
                                        oldLeft: Int,
                                        oldTop: Int,
                                        oldRight: Int,
                                        oldBottom: Int) {
                // Waits for the first layout with a non-zero height, then removes itself so the
                // scroll runs once, to 50 pixels above the photoslice row.
                if (bottom - top > 0) {
                    scrollView.removeOnLayoutChangeListener(this)
                    scrollView.scrollTo(0, diskPhotosliceSyncMode.top - 50)
                }
            }
        })
    }

    override fun onShow(alertDialog: AlertDialogFragment, dialog: AlertDialog) {
        // Only the clear-cache dialog needs configuring when it is shown.
        if ("DIALOG_CLEAR_CACHE" == alertDialog.tag) {
            sectionCacheController.configureDialog(dialog)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every dialog routed here is expected to be an AlertDialogFragment; dispatch is by its
        // tag, and unknown tags are ignored.
        val alertDialog = dialog as AlertDialogFragment
        when (alertDialog.tag) {
            "DIALOG_CLEAR_CACHE" -> sectionCacheController.onClearCacheDialogClick(alertDialog, which)
            "DIALOG_CLEAR_OFFLINE" -> sectionOfflineController.onClearOfflineDialogClick(which)
            "DIALOG_LOGOUT" -> onLogoutConfirmed(which)
        }
    }

    private fun onLogoutConfirmed(which: Int) {
        // Only the positive button starts logout; any other button does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LogoutAsyncTask(this).execute()
        }
    }

    @OnClick(R.id.settings_default_partition)
    fun onDefaultPartitionsClick() {
        settingsRouter.openDefaultPartition()
    }

    @OnClick(R.id.notes_shortcut_enable)
    fun onNotesShortcutEnableClick(button: View) {
        viewAnalyticsAgent.trackClick(button)
        // Pins the shortcut if it is missing, otherwise shows a toast. The notes branch reuses the
        // gallery "already enabled" string.
        if (!notesShortcutManager.isPinned()) {
            notesShortcutManager.pinShortcut()
        } else {
            Toast.makeText(requireContext(), R.string.pref_gallery_shortcut_already_enabled, Toast.LENGTH_LONG)
                    .show()
        }
    }

    @OnClick(R.id.gallery_shortcut_enable)
    fun onGalleryShortcutEnableClick(button: View) {
        viewAnalyticsAgent.trackClick(button)

        if (!galleryShortcutManager.isPinned()) {
            galleryShortcutManager.pinShortcut()
        } else {
            Toast.makeText(requireContext(), R.string.pref_gallery_shortcut_already_enabled, Toast.LENGTH_LONG)
                    .show()
        }
    }

    @OnClick(R.id.settings_activity_about)
    fun openAbout() {
        analyticsAgent.reportEvent("about")
        val baseActivity = requireActivity()
        baseActivity.startActivity(Intent(baseActivity, DiskAboutActivity::class.java))
    }

    @OnClick(R.id.settings_short_messages)
    fun onShortMessages() {
        // Below Android O, the screen's own short messages screen opens. From O on, the system
        // notification settings for this app's package open instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            settingsRouter.openShortMessages()
        } else {
            val intent = Intent()
                    .setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            startActivity(intent)
        }
    }

    override fun onSyncStateChanged() {
        // Callers may run off the main thread, so the refresh is posted to the UI thread. If the
        // fragment has no activity, nothing happens.
        activity?.runOnUiThread { refreshSyncModes() }
    }

    /**
     * Delivers partitions, cache section settings and badge state from one SettingsData result.
     */
    private inner class CachePartitionsLoaderCallbacks : LoaderManager.LoaderCallbacks<SettingsData> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<SettingsData> {
            return settingsDataLoader.get()
        }

        override fun onLoadFinished(loader: Loader<SettingsData>, data: SettingsData?) {
            val activity = requireActivity()
            // A null result closes the whole settings activity.
            if (data == null) {
                activity.finish()
                return
            }
            setupCachePartitions(data.items, data.selectedIndex)
            sectionCacheController.applySettings(data)
            updateBadgeToggle(data.isEnabled)
        }

        override fun onLoaderReset(loader: Loader<SettingsData>) {
        }

    }

    private inner class CacheInfoLoaderCallbacks : LoaderManager.LoaderCallbacks<CacheInfo> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<CacheInfo> {
            return cacheInfoLoader.get()
        }

        /**
         * The stored sizes feed the partition low-space check. Both cache sections share the same
         * free-bytes figure.
         */
        override fun onLoadFinished(loader: Loader<CacheInfo>, data: CacheInfo) {
            offlineCacheSize = data.offlineSize
            photosliceCacheSize = data.cacheSize
            val free = data.freeBytes
            sectionOfflineCache.updateInfo(offlineCacheSize, free)
            sectionCache.updateInfo(photosliceCacheSize, free)

            val cacheSizeMb = data.userChosenBitmapCacheSize

            showBitmapCacheSize(cacheSizeMb.toInt())

            // A chosen size of 0 hides the bitmap cache info view and skips setting its used size.
            val cacheVisibility = if (cacheSizeMb == 0) View.GONE else View.VISIBLE
            sectionBitmapCacheView.setInfoViewVisibility(cacheVisibility)
            if (cacheSizeMb != 0) {
                sectionBitmapCacheView.setInfo(data.usedBitmapCacheSize)
            }

        }

        override fun onLoaderReset(loader: Loader<CacheInfo>) {
        }

    }

    /**
     * The first element is the general auto-upload flag and the second is the video flag.
     * updateAutouploadState receives the second flag as its wifi parameter.
     */
    private object AutouploadStateMapper : Function<AutouploadState, Pair<Boolean, Boolean>> {
        override fun apply(state: AutouploadState): Pair<Boolean, Boolean> {
            return Pair(state.isAutouploadWifiOrAlways, state.isAutouploadVideoWifiOrAlways)
        }
    }

    companion object {
        /**
         * The two ids must differ, because LoaderManager keys loaders by id.
         */
        private const val LOADER_ID_SETTINGS_DATA = 1
        private const val LOADER_ID_CACHE_INFO = 2
    }

}
