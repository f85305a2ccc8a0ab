package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.io.File;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.ByteUnit;

/**
 * Bitmap cache bindings: the tiered disk cache, its three directories and caches, its size and
 * Glide.
 */
public class CacheModule {

    public BitmapCache provideCache(TieredDiskCache cache) {
        return cache;
    }

    public File provideCacheDir(Storage storage) {
        return storage.getCommonCacheDir();
    }

    public File provideTempCacheDir(Storage storage) {
        return storage.getTileCacheDir();
    }

    public File provideThumbCacheDir(Storage storage) {
        return storage.getThumbCacheDir();
    }

    /**
     * The size the active user chose; with no user signed in, the default size.
     */
    public int provideCacheSize(SettingsManager settingsManager, CredentialsManager credentialsManager) {
        UserSettings settings = settingsManager.forUser(credentialsManager.getActiveCredentials());
        return settings != null ? settings.getBitmapCacheSize() : UserSettings.DEFAULT_CACHE_SIZE;
    }

    public Glide provideGlide(Context context) {
        return Glide.get(context);
    }

    public DiskLruCacheWrapper2 provideDiskCache(Provider<File> dir, int size) {
        return new DiskLruCacheWrapper2(dir.get(), size);
    }

    public DiskLruCacheWrapper2 provideTempDiskCache(Provider<File> dir, int size) {
        return new DiskLruCacheWrapper2(dir.get(), size);
    }

    /**
     * The thumbnail cache, sized by the developer setting (in megabytes).
     */
    public DiskLruCacheWrapper2 provideDiskCacheFromSettings(Provider<File> dir, DeveloperSettings settings) {
        return new DiskLruCacheWrapper2(dir.get(), ByteUnit.MB.toBytes(settings.getThumbCacheSize()));
    }
}
