package ru.yandex.blackwolf.migration;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.util.Random;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.AppComponentHolder;
import ru.yandex.blackwolf.DelegatingAppComponent;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.asyncbitmap.BitmapCache;
import ru.yandex.blackwolf.asyncbitmap.PreviewCacheStore;
import ru.yandex.blackwolf.offline.OfflineSyncScheduler;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.util.TrafficStatsInterceptor;

/**
 * One-off data changes DiskApplication runs when the stored version code is older than the one
 * that changed the data.
 */
public final class DataMigrations {

    private DataMigrations() {
    }

    /**
     * Drops notification channels that later versions no longer post to.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void migrate(NotificationManager notificationManager, String... channelIds) {
        for (String channelId : channelIds) {
            notificationManager.deleteNotificationChannel(channelId);
        }
    }

    /**
     * The preview cache changed its format; entries written by the old version are dropped.
     */
    public static void migrate(Storage storage, DatabaseWrapper db, DiskLruCacheWrapper2 previewCache,
            DeveloperSettings developerSettings) {
        previewCache.clear();
    }

    /**
     * Cached and unfinished files move into the offline folders that replaced the old cache roots.
     */
    public static void migrateDirect(Storage storage) {
        storage.migrateToOffline();
    }

    /**
     * Recently uploaded photoslice items are copied into the current moment tables.
     */
    public static void migrate(MomentsStore momentsStore, AppComponentHolder componentHolder) {
        momentsStore.migrateRecentlyUploaded();
    }

    public static void migrate(Storage storage) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(PlainSettingsProvider settingsProvider) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(DiskApplication application) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(Storage storage, AccountManager2 accountManager) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(Storage storage, AccountManager2 accountManager, DeveloperSettings developerSettings) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(TrafficStatsInterceptor trafficStats, Storage storage, Context context) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrateDirect(Storage storage, OfflineSyncScheduler offlineSyncScheduler) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(SharedPreferences preferences, Random random) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(AppComponent appComponent, DelegatingAppComponent userComponent) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrateDirect(AppComponent appComponent, DelegatingAppComponent userComponent) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void upgradeData(AppComponent appComponent, DelegatingAppComponent userComponent) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void upgradeData(Storage storage, OfflineSyncScheduler offlineSyncScheduler) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(PreviewCacheStore previewCacheStore, BitmapCache bitmapCache) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrateFlags(Storage storage, OfflineSyncScheduler offlineSyncScheduler) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrate(DiskApplication application, OfflineSyncScheduler offlineSyncScheduler) {
        // Nothing in the source tells what this step changed; it only runs on an upgrade from an old version.
    }

    public static void migrateDirect(Storage storage, AccountManager2 accountManager) {
        // Nothing in the source tells what this step changes; DiskApplication runs it after every start.
    }
}
