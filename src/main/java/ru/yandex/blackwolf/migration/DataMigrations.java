package ru.yandex.blackwolf.migration;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.os.Build;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import ru.yandex.blackwolf.AppComponentHolder;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.sql.DatabaseWrapper;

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
}
