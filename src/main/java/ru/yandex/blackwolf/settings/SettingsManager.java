/*
 * Holds app-wide settings and hands out per-account settings. App-wide values live in a
 * TypedPreferences opened on the injected PreferenceStore under the "ALL" name. Most methods here
 * are single-key reads and writes on it, and a getter's default applies when its key is absent.
 * forUser builds a UserSettings for the current account on the same PreferenceStore and keeps only
 * the latest one; reset drops it. ExperimentsStorage is built once over the same app-wide
 * preferences.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.app.LocatorHelper;
import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.experiments.ExperimentsWhitelist;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.provider.PreferenceStore;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.TypedPreferences;

/**
 * With the Singleton scope a component keeps one instance, so its callers share the cached
 * UserSettings; SettingsManagerFactory on its own still builds a new instance on each get.
 */
@Singleton
public class SettingsManager {
    private final TypedPreferences sharedPrefs;
    private final PreferenceStore contentProvider;
    private final AutoUploadLatencyReporter experimentsConfig;
    private final Clock clock;
    private final ExperimentsStorage experiments;
    /**
     * Last UserSettings built by forUser. It is null before the first call and after reset;
     * forUser and reset change it only while holding this object's lock.
     */
    private UserSettings userSettings;

    @Inject
    public SettingsManager(PreferenceStore contentProvider, Clock clock, AutoUploadLatencyReporter experimentsConfig, ExperimentsWhitelist experimentsSource) {
        this.contentProvider = contentProvider;
        this.clock = clock;
        // Account settings are opened with the account name instead, so app-wide and per-account
        // keys sit under different names.
        this.sharedPrefs = new TypedPreferences(contentProvider, "ALL");
        this.experimentsConfig = experimentsConfig;
        // Shares this TypedPreferences instance, so experiment state is read and written through
        // the app-wide preferences.
        this.experiments = new ExperimentsStorage(this.sharedPrefs, experimentsSource);
    }

    /**
     * Builds a per-user key from the uid: uid 42 and key "X" give "user+42+X".
     */
    public static String buildUserKey(Credentials2 credentials, String key) {
        return "user+" + credentials.getUid() + "+" + key;
    }

    public static SettingsManager from(Context context) {
        return LocatorHelper.get(context, SettingsManager.class);
    }

    /**
     * Returns null for null credentials. Only one UserSettings is kept: forUser(A) twice returns
     * the same object, forUser(B) replaces it, and a later forUser(A) builds a fresh one from
     * storage.
     */
    public synchronized UserSettings forUser(Credentials2 credentials) {
        UserSettings userSettings;

        if (credentials == null) {
            userSettings = null;
        } else {
            String accountName = credentials.getAccountName();
            // The account name is both the UserSettings user id and its preferences name, so
            // comparing it with getUserId tells whether the cached object is for this account.
            if (this.userSettings == null || !this.userSettings.getUserId().equals(accountName)) {
                this.userSettings = new UserSettings(this.contentProvider, accountName, this.clock, this.experimentsConfig);
            }
            userSettings = this.userSettings;
        }
        return userSettings;
    }

    /**
     * Synchronized, like forUser. The next forUser call rebuilds the settings from storage.
     */
    public synchronized void reset() {
        this.userSettings = null;
    }

    public void setSearchSuggestLimit(float limit) {
        this.sharedPrefs.putFloat("SEARCHLIB_SUGGEST_LIMIT", limit);
    }

    /**
     * Null removes the key, so getReleaseAround falls back to its -1 default instead of returning
     * an old value.
     */
    public void setReleaseAround(Integer releaseAround) {
        if (releaseAround != null) {
            this.sharedPrefs.putInt("RELEASE_AROUND", releaseAround.intValue());
        } else {
            this.sharedPrefs.remove("RELEASE_AROUND");
        }
    }

    public void setUuid(String uuid) {
        this.sharedPrefs.putString("UUID", uuid);
    }

    public void setCorrectCacheSwitch(boolean isEnabled) {
        this.sharedPrefs.putBoolean("CORRECT_CACHE_SWITCH", isEnabled);
    }

    public float getSearchSuggestLimit(float defaultLimit) {
        return this.sharedPrefs.getFloat("SEARCHLIB_SUGGEST_LIMIT", defaultLimit);
    }

    /**
     * Null until setUuid stores a value; getDeviceId, getCachePartition and
     * getCameraAlbumPathRegex work the same way.
     */
    public String getUuid() {
        return this.sharedPrefs.getString("UUID", null);
    }

    public void setDeviceId(String deviceId) {
        this.sharedPrefs.putString("DEVICE_ID", deviceId);
    }

    public void setFingerprintEnabled(boolean z) {
        this.sharedPrefs.putBoolean("FINGERPRINT_ENABLED", z);
    }

    public String getDeviceId() {
        return this.sharedPrefs.getString("DEVICE_ID", null);
    }

    public void setCachePartition(String partition) {
        this.sharedPrefs.putString("CACHE_PARTITION", partition);
    }

    public void setCleanupInProgress(boolean z) {
        this.sharedPrefs.putBoolean("CLEANUP_IN_PROGRESS", z);
    }

    public String getCachePartition() {
        return this.sharedPrefs.getString("CACHE_PARTITION", null);
    }

    public void setCameraAlbumPathRegex(String pattern) {
        this.sharedPrefs.putString("CAMERA_ALBUM_PATH_REGEX", pattern);
    }

    public void setBadgeOnboardingWasShown(boolean isShown) {
        this.sharedPrefs.putBoolean("BADGE_ONBOARDING_WAS_SHOWN", isShown);
    }

    public void setVideoUnlimOnboardingWasShown(boolean isShown) {
        this.sharedPrefs.putBoolean("VIDEOUNLIM_ONBOARDING_WAS_SHOWN", isShown);
    }

    /**
     * The only flag in this class that defaults to true, so it reads as enabled until false is
     * stored.
     */
    public boolean isCorrectCacheSwitch() {
        return this.sharedPrefs.getBoolean("CORRECT_CACHE_SWITCH", true);
    }

    public void setAlbumsShouldBeOpened(boolean b) {
        this.sharedPrefs.putBoolean("ALBUMS_SHOULD_BE_OPENED", b);
    }

    public boolean isFingerprintEnabled() {
        return this.sharedPrefs.getBoolean("FINGERPRINT_ENABLED", false);
    }

    public String getCameraAlbumPathRegex() {
        return this.sharedPrefs.getString("CAMERA_ALBUM_PATH_REGEX", null);
    }

    public void setAlbumsOnboardingWasOpened(boolean b) {
        this.sharedPrefs.putBoolean("ALBUMS_ONBOARDING_WAS_OPENED", b);
    }

    public void setNotesShouldBeOpened(boolean b) {
        this.sharedPrefs.putBoolean("NOTES_SHOULD_BE_OPENED", b);
    }

    public boolean isCleanupInProgress() {
        return this.sharedPrefs.getBoolean("CLEANUP_IN_PROGRESS", false);
    }

    /**
     * Returns -1 when no value is stored, including after setReleaseAround(null).
     */
    public int getReleaseAround() {
        return this.sharedPrefs.getInt("RELEASE_AROUND", -1);
    }

    public void setUiShownToUserAtLeastOnce(boolean b) {
        this.sharedPrefs.putBoolean("UI_SHOWED_TO_USER_AT_LEAST_ONCE", b);
    }

    public void setUserHasSeenAlbums(boolean b) {
        this.sharedPrefs.putBoolean("USER_HAS_SEEN_ALBUMS", b);
    }

    public boolean isBadgeOnboardingWasShown() {
        return this.sharedPrefs.getBoolean("BADGE_ONBOARDING_WAS_SHOWN", false);
    }

    public void setApplicationWasUpgraded(boolean b) {
        this.sharedPrefs.putBoolean("APPLICATION_WAS_UPGRADED_FROM_PRE_ALBUM_3_VERSION", b);
    }

    public boolean isVideoUnlimOnboardingWasShown() {
        return this.sharedPrefs.getBoolean("VIDEOUNLIM_ONBOARDING_WAS_SHOWN", false);
    }

    public boolean isAlbumsShouldBeOpened() {
        return this.sharedPrefs.getBoolean("ALBUMS_SHOULD_BE_OPENED", false);
    }

    public boolean isAlbumsOnboardingWasOpened() {
        return this.sharedPrefs.getBoolean("ALBUMS_ONBOARDING_WAS_OPENED", false);
    }

    public boolean isNotesShouldBeOpened() {
        return this.sharedPrefs.getBoolean("NOTES_SHOULD_BE_OPENED", false);
    }

    /**
     * Only ever stores true, and no method here clears it, so once it is marked isUserHasSeenNotes
     * stays true.
     */
    public void markNotesSeen() {
        this.sharedPrefs.putBoolean("USER_HAS_SEEN_NOTES", true);
    }

    public boolean isUserHasSeenNotes() {
        return this.sharedPrefs.getBoolean("USER_HAS_SEEN_NOTES", false);
    }

    public ExperimentsStorage getExperiments() {
        return this.experiments;
    }

    public TypedPreferences getPrefs() {
        return this.sharedPrefs;
    }

    public boolean isUserHasSeenAlbums() {
        return this.sharedPrefs.getBoolean("USER_HAS_SEEN_ALBUMS", false);
    }

    public boolean isApplicationWasUpgraded() {
        return this.sharedPrefs.getBoolean("APPLICATION_WAS_UPGRADED_FROM_PRE_ALBUM_3_VERSION", false);
    }

    /**
     * Clears the cached account's photo autoupload promo flag only if forUser has built a
     * UserSettings since the last reset. Otherwise only the app-wide video onboarding flag is
     * cleared, and the account's stored flag is left unchanged.
     */
    public void resetPromoState() {
        UserSettings userSettings = this.userSettings;
        if (userSettings != null) {
            userSettings.setPhotoAutouploadPromoShown(false);
        }
        setVideoUnlimOnboardingWasShown(false);
    }
}
