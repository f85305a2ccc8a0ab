/*
 * Per-account settings kept in a TypedPreferences opened on the shared PreferenceStore under the
 * account's name instead of the app-wide "ALL" name. Most methods are single-key reads and writes
 * with a default for absent keys. AutoUploadSettings and FolderSettings are built once over the
 * same preferences, so they see the same stored values. Time checks use the injected Clock:
 * updateCleanupDate stores a deadline that isCleanupPostponeExpired later compares against, and
 * isSyncDue measures how long ago a Postponer's date passed.
 */
package ru.yandex.blackwolf.settings;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.provider.PreferenceStore;
import ru.yandex.blackwolf.remote.CapacityInfo;
import ru.yandex.blackwolf.remote.SubscriptionIdBase;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.TypedPreferences;

public class UserSettings {
    /**
     * Length of the deadline that updateCleanupDate sets: 3 minutes (180,000 ms) under
     * DebugFlags.DEBUG, otherwise 24 hours (86,400,000 ms).
     */
    static final long SYNC_INTERVAL_MILLIS = DebugFlags.DEBUG ? TimeUnit.MINUTES.toMillis(3) : TimeUnit.HOURS.toMillis(24);
    /**
     * Default bitmap cache size: 500 MB converted to bytes by ByteUnit and cast to int.
     * getBitmapCacheSize returns it when nothing is stored.
     */
    public static final int DEFAULT_CACHE_SIZE = (int) ByteUnit.MB.toBytes(500);
    /**
     * How long after a Postponer's postponedUntil time isSyncDue turns true: 10 minutes under
     * DebugFlags.DEBUG, otherwise 14 days (1,209,600,000 ms).
     */
    private static final long CLEANUP_PERIOD_MILLIS = DebugFlags.DEBUG ? TimeUnit.MINUTES.toMillis(10) : TimeUnit.DAYS.toMillis(14);
    /**
     * The account name passed in; it serves both as the preferences name and as the value
     * SettingsManager compares to decide whether to reuse this object.
     */
    private final String userId;
    private final TypedPreferences prefs;
    private final Clock clock;
    /**
     * Built once over this object's preferences with the latency reporter; shouldShowUnlimPromo
     * reads the unlim modes from it, and whether any unlim is enabled.
     */
    private final AutoUploadSettings promoSettings;
    private final FolderSettings trafficSettings;

    public UserSettings(PreferenceStore contentProvider, String email, Clock clock, AutoUploadLatencyReporter experimentsConfig) {
        this.userId = email;
        this.prefs = new TypedPreferences(contentProvider, email);
        this.clock = clock;
        this.promoSettings = new AutoUploadSettings(this.prefs, experimentsConfig);
        this.trafficSettings = new FolderSettings(this.prefs);
    }

    private boolean isPhotosliceSyncModeSet() {
        return this.prefs.getBoolean("PHOTOSLICE_SYNC_MODE_SET", false);
    }

    /**
     * Counts as postponed only while a postponement is set and not yet over; a finished
     * postponement, or none at all, gives false.
     */
    private boolean isPromoPostponed(Postponer postponer) {
        return postponer.isPostponed() && !postponer.isPostponeOver();
    }

    public boolean isAutoUploadSetupCompleted() {
        return this.prefs.getBoolean("AUTOUPLOAD_SETUP_COMPLETED", false);
    }

    public boolean isAdvertisingEnabled() {
        return this.prefs.getBoolean("ADVERTISING_ENABLED", false);
    }

    public boolean isPro() {
        return this.prefs.getBoolean("IS_PRO", false);
    }

    public boolean isAutoUploadHeaderDisabledStateShown() {
        return this.prefs.getBoolean("autoupload_header_disabled_state_was_shown", false);
    }

    public boolean isAutoUploadHeaderWifiWaitingStateShown() {
        return this.prefs.getBoolean("autoupload_header_wifi_waiting_state_was_shown", false);
    }

    public boolean isAutoUploadHeaderNetworkWaitingStateShown() {
        return this.prefs.getBoolean("autoupload_header_network_waiting_state_was_shown", false);
    }

    public boolean isAutoUploadHeaderUploadingStateShown() {
        return this.prefs.getBoolean("autoupload_header_uploading_state_was_shown", false);
    }

    public boolean isHeaderBeautifulAlbumStateShown() {
        return this.prefs.getBoolean("header_beautiful_album_state_was_shown", false);
    }

    public boolean isHeaderUnbeautifulAlbumStateShown() {
        return this.prefs.getBoolean("header_unbeautiful_album_state_was_shown", false);
    }

    /**
     * Defaults to true, so the wow grid shows until toggleFeedCoverWowGrid stores false.
     */
    public boolean isFeedCoverWowGridByDefault() {
        return this.prefs.getBoolean("show_feed_cover_wow_grid_by_default", true);
    }

    /**
     * Reads with the same true default, so on a fresh account the first toggle stores false and
     * the next stores true.
     */
    public void toggleFeedCoverWowGrid() {
        boolean shown = this.prefs.getBoolean("show_feed_cover_wow_grid_by_default", true);
        this.prefs.putBoolean("show_feed_cover_wow_grid_by_default", !shown);
    }

    public AutoUploadSettings getPromoSettings() {
        return this.promoSettings;
    }

    public void setBitmapCacheSize(int size) {
        this.prefs.putInt("BITMAP_CACHE_SIZE", size);
    }

    public void setDefaultFilesPartitionDir(String dir) {
        this.prefs.putString("DEFAULT_FILES_PARTITION_DIR", dir);
    }

    /**
     * Writes used, total and trash as three separate longs; getCapacityInfo rebuilds the object
     * from the same keys.
     */
    public void saveCapacityInfo(CapacityInfo capacityInfo) {
        this.prefs.putLong("capacity_info_used", capacityInfo.getUsedSpace());
        this.prefs.putLong("capacity_info_total", capacityInfo.getTotalSpace());
        this.prefs.putLong("capacity_info_trash_size", capacityInfo.getTrashSize());
    }

    /**
     * Null removes all three keys, so getSubscriptionIds returns null afterwards.
     */
    public void saveSubscriptionIds(SubscriptionIdBase subscriptionIds) {
        if (subscriptionIds != null) {
            this.prefs.putString("SUBSCRIPTION_ID_SHORT_MESSAGE_SUBSCRIPTION_ID", subscriptionIds.getShortMessagesSubscriptionId());
            this.prefs.putString("SUBSCRIPTION_ID_DATA_SYNC_SUBSCRIPTION_ID", subscriptionIds.getDataSyncSubscriptionId());
            this.prefs.putString("SUBSCRIPTION_ID_WEBDAV_TOKEN", subscriptionIds.getWebdavToken());
            return;
        }
        this.prefs.remove("SUBSCRIPTION_ID_SHORT_MESSAGE_SUBSCRIPTION_ID");
        this.prefs.remove("SUBSCRIPTION_ID_DATA_SYNC_SUBSCRIPTION_ID");
        this.prefs.remove("SUBSCRIPTION_ID_WEBDAV_TOKEN");
    }

    public void setOfflineSync(boolean offlineSync) {
        this.prefs.putBoolean("OFFLINE_SYNC", offlineSync);
    }

    /**
     * True when the postponer was never postponed, or once CLEANUP_PERIOD_MILLIS have passed since
     * its postponedUntil time T. In release it is false from before T until T + 1,209,600,000 ms
     * and true from then on.
     */
    public boolean isSyncDue(Postponer cleanupPostponer) {
        return !cleanupPostponer.isPostponed() || this.clock.currentTimeMillis() - cleanupPostponer.getPostponedUntil() >= CLEANUP_PERIOD_MILLIS;
    }

    /**
     * Returns false whenever either the photo or the video unlim mode is -1, logging both modes.
     * Otherwise it is true only when the postponer is not disabled, no postponement is in effect
     * and no unlim is already enabled. For example, modes 0 and 1 with a finished postponement and
     * no active unlim give true.
     */
    public boolean shouldShowUnlimPromo(Postponer postponer, SeparatedAutouploadToggle separatedAutouploadEnabled) {
        AutoUploadSettings.AutoUploadState autouploadPromoSettings = this.promoSettings.getAutoUploadState(separatedAutouploadEnabled);
        int photoUnlimMode = autouploadPromoSettings.getPhotoUnlimMode();
        int videoUnlimMode = autouploadPromoSettings.getVideoUnlimMode();
        if (photoUnlimMode != -1 && videoUnlimMode != -1) {
            // XOR with true negates isDisabled, so the promo is enabled exactly when the postponer
            // is not disabled.
            boolean unlimPromoEnabled = postponer.isDisabled() ^ true;
            if (DebugFlags.VERBOSE_LOG) {
                AppLog.verbose("UserSettings", "unlimPromoEnabled " + unlimPromoEnabled);
            }
            boolean unlimPromoPostponed = isPromoPostponed(postponer);
            if (DebugFlags.VERBOSE_LOG) {
                AppLog.verbose("UserSettings", "unlimPromoPostponed: " + unlimPromoPostponed);
            }
            boolean unlimActivated = this.promoSettings.isAnyUnlimEnabled();
            if (DebugFlags.VERBOSE_LOG) {
                AppLog.verbose("UserSettings", "unlimActivated: " + unlimActivated);
            }
            return unlimPromoEnabled && !unlimPromoPostponed && !unlimActivated;
        }
        if (DebugFlags.VERBOSE_LOG) {
            AppLog.verbose("UserSettings", "getPhotounlimMode " + photoUnlimMode);
            AppLog.verbose("UserSettings", "getVideounlimMode " + videoUnlimMode);
        }
        return false;
    }

    /**
     * The caller chooses the fallback; getPartition passes 0.
     */
    public int getDefaultPartition(int i) {
        return this.prefs.getInt("DEFAULT_PARTITION", i);
    }

    public void setOfflineSyncNetworkMode(boolean z) {
        this.prefs.putBoolean("OFFLINE_SYNC_NETWORK_MODE", z);
    }

    /**
     * Defaults to true, unlike most flags here, so offline sync counts as on until false is
     * stored; isPhotosliceSync has the same default.
     */
    public boolean isOfflineSync() {
        return this.prefs.getBoolean("OFFLINE_SYNC", true);
    }

    public void setDefaultPartition(int partition) {
        this.prefs.putInt("DEFAULT_PARTITION", partition);
    }

    public void setPhotosliceSync(boolean z) {
        this.prefs.putBoolean("PHOTOSLICE_SYNC", z);
    }

    public boolean isOfflineSyncNetworkMode() {
        return this.prefs.getBoolean("OFFLINE_SYNC_NETWORK_MODE", false);
    }

    public FolderSettings getTrafficSettings() {
        return this.trafficSettings;
    }

    public void setPhotosliceSyncNetworkMode(boolean z) {
        this.prefs.putBoolean("PHOTOSLICE_SYNC_NETWORK_MODE", z);
    }

    /**
     * Each of the three values is -1 until saveCapacityInfo has stored it.
     */
    public CapacityInfo getCapacityInfo() {
        return new CapacityInfo(this.prefs.getLong("capacity_info_total", -1), this.prefs.getLong("capacity_info_used", -1), this.prefs.getLong("capacity_info_trash_size", -1));
    }

    public void setUserIsB2b(boolean isB2b) {
        this.prefs.putBoolean("USER_IS_B2B", isB2b);
    }

    public void markPhotosliceSyncModeSet() {
        this.prefs.putBoolean("PHOTOSLICE_SYNC_MODE_SET", true);
    }

    public void setUserHasNoData(boolean z) {
        this.prefs.putBoolean("USER_HAS_NO_DATA", z);
    }

    public void setPhotoAutouploadPromoShown(boolean photoAutouploadPromoShown) {
        this.prefs.putBoolean("PHOTO_AUTOUPLOAD_PROMO_SHOWN", photoAutouploadPromoShown);
    }

    /**
     * True until the photoslice sync mode is marked as set or the counter reaches 2. Counts 0 and
     * 1 give true and 2 gives false, so with one increment per notice shown, at most two are
     * shown.
     */
    public boolean shouldShowTrafficNotification() {
        return !isPhotosliceSyncModeSet() && this.prefs.getInt("TRAFFIC_NOTIFICATIONS_COUNT", 0) < 2;
    }

    public void incrementTrafficNotificationsCount() {
        // Reads the stored count, defaulting to 0, and writes it back plus one; the first call
        // stores 1.
        this.prefs.putInt("TRAFFIC_NOTIFICATIONS_COUNT", this.prefs.getInt("TRAFFIC_NOTIFICATIONS_COUNT", 0) + 1);
    }

    public void setNotInCloudToastShown(boolean b) {
        this.prefs.putBoolean("NOT_IN_CLOUD_TOAST_SHOWN", b);
    }

    public void setSelectiveAutoUploadBannerClosed(boolean b) {
        this.prefs.putBoolean("SELECTIVE_AUTOUPLOAD_BANNER_CLOSED", b);
    }

    public boolean isPhotosliceSync() {
        return this.prefs.getBoolean("PHOTOSLICE_SYNC", true);
    }

    public void setAutoUploadSetupCompleted(boolean enabled) {
        this.prefs.putBoolean("AUTOUPLOAD_SETUP_COMPLETED", enabled);
    }

    public boolean isPhotosliceSyncNetworkMode() {
        return this.prefs.getBoolean("PHOTOSLICE_SYNC_NETWORK_MODE", false);
    }

    public int getBitmapCacheSize() {
        return this.prefs.getInt("BITMAP_CACHE_SIZE", DEFAULT_CACHE_SIZE);
    }

    public void setAdvertisingEnabled(boolean enabled) {
        this.prefs.putBoolean("ADVERTISING_ENABLED", enabled);
    }

    /**
     * The first call for an account generates a random UUID and stores it; later calls return the
     * stored string. Because the method is synchronized, concurrent first calls on this object
     * cannot each generate and store a different id.
     */
    public synchronized String getInstallId() {
        String id;
        id = this.prefs.getString("USER_INSTALL_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            this.prefs.putString("USER_INSTALL_ID", id);
        }
        return id;
    }

    public void setPro(boolean pro) {
        this.prefs.putBoolean("IS_PRO", pro);
    }

    public void setAutoUploadHeaderDisabledStateShown(boolean autoUploadStateShown) {
        this.prefs.putBoolean("autoupload_header_disabled_state_was_shown", autoUploadStateShown);
    }

    public boolean isUserB2b() {
        return this.prefs.getBoolean("USER_IS_B2B", false);
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAutoUploadHeaderWifiWaitingStateShown(boolean autoUploadStateShown) {
        this.prefs.putBoolean("autoupload_header_wifi_waiting_state_was_shown", autoUploadStateShown);
    }

    /**
     * Returns null unless all three ids are stored. It checks them in the order
     * saveSubscriptionIds writes them and stops at the first one missing.
     */
    public SubscriptionIdBase getSubscriptionIds() {
        String shortMessageId = this.prefs.getString("SUBSCRIPTION_ID_SHORT_MESSAGE_SUBSCRIPTION_ID", null);
        if (shortMessageId == null) {
            return null;
        }
        String dataReceptionId = this.prefs.getString("SUBSCRIPTION_ID_DATA_SYNC_SUBSCRIPTION_ID", null);
        if (dataReceptionId == null) {
            return null;
        }
        String webdavToken = this.prefs.getString("SUBSCRIPTION_ID_WEBDAV_TOKEN", null);
        if (webdavToken == null) {
            return null;
        }
        return SubscriptionIdBase.of(shortMessageId, dataReceptionId, webdavToken);
    }

    public void setAutoUploadHeaderNetworkWaitingStateShown(boolean autoUploadStateShown) {
        this.prefs.putBoolean("autoupload_header_network_waiting_state_was_shown", autoUploadStateShown);
    }

    public void setAutoUploadHeaderUploadingStateShown(boolean autoUploadStateShown) {
        this.prefs.putBoolean("autoupload_header_uploading_state_was_shown", autoUploadStateShown);
    }

    public boolean isUserHasNoData() {
        return this.prefs.getBoolean("USER_HAS_NO_DATA", false);
    }

    /**
     * Stores now plus SYNC_INTERVAL_MILLIS as the cleanup deadline and returns it: at now = N in
     * release it stores N + 86,400,000.
     */
    public long updateCleanupDate() {
        long cleanupDate = this.clock.currentTimeMillis() + SYNC_INTERVAL_MILLIS;
        this.prefs.putLong("POSTPONE_CLEANUP_DATE", cleanupDate);
        return cleanupDate;
    }

    public void setHeaderBeautifulAlbumStateShown(boolean truth) {
        this.prefs.putBoolean("header_beautiful_album_state_was_shown", truth);
    }

    public void setHeaderUnbeautifulAlbumStateShown(boolean truth) {
        this.prefs.putBoolean("header_unbeautiful_album_state_was_shown", truth);
    }

    /**
     * An unset date reads as 0 and counts as expired, as does any other non-positive value.
     * Otherwise it expires once the clock reaches the stored date, so a date of N + 86,400,000
     * expires 24 hours after N.
     */
    public boolean isCleanupPostponeExpired() {
        long date = this.prefs.getLong("POSTPONE_CLEANUP_DATE", 0);
        if (date <= 0 || this.clock.currentTimeMillis() - date >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to true; disableCheckPhotostreamFolder stores false, and nothing in this class sets
     * it back.
     */
    public boolean shouldCheckPhotostreamFolder() {
        return this.prefs.getBoolean("SHOULD_CHECK_PHOTOSTREAM_FOLDER", true);
    }

    public void disableCheckPhotostreamFolder() {
        this.prefs.putBoolean("SHOULD_CHECK_PHOTOSTREAM_FOLDER", false);
    }

    public boolean isPhotoAutoUploadPromoShown() {
        return this.prefs.getBoolean("PHOTO_AUTOUPLOAD_PROMO_SHOWN", false);
    }

    public int getPartition() {
        return getDefaultPartition(0);
    }

    public String getDefaultFilesPartitionDir() {
        return this.prefs.getString("DEFAULT_FILES_PARTITION_DIR", null);
    }

    public boolean isNotInCloudToastShown() {
        return this.prefs.getBoolean("NOT_IN_CLOUD_TOAST_SHOWN", false);
    }

    /**
     * Exposes the account's preferences directly; the promo and traffic settings objects are built
     * over the same instance.
     */
    public TypedPreferences getPrefs() {
        return this.prefs;
    }

    public boolean isSelectiveAutoUploadBannerClosed() {
        return this.prefs.getBoolean("SELECTIVE_AUTOUPLOAD_BANNER_CLOSED", false);
    }
}
