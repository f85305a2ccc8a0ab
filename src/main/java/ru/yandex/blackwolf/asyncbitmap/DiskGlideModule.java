/*
 * Configures Glide for the app, but only in the disk process; in any other process both hooks
 * return before touching Glide or the injected fields. applyOptions first injects the disk cache
 * and storage through the main component. It then sets memory sizing, a tiered memory cache, the
 * injected disk cache, a bounded disk-cache executor and a default that prefers ARGB_8888
 * decoding. registerComponents, which Glide calls after applyOptions, adds the loader for
 * BitmapRequest models. It also registers Glide's disk-cache clearing with the storage injected
 * earlier.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.provider.DiskProcessContentProvider;

@GlideModule
public class DiskGlideModule extends AppGlideModule {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The worker count is one less than the number of cores, held between 2 and 4. For example, 1
     * or 2 cores give 2, 4 cores give 3, and 8 cores give 4.
     */
    private static final int diskExecutorThreads = Math.max(2, Math.min(cpuCount - 1, 4));

    @Inject
    BitmapCache diskCacheFactory;

    @Inject
    Storage storage;

    private DiskCache getDiskCache() {
        return diskCacheFactory;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        if (!DiskProcessContentProvider.isDiskProcess()) {
            if (DebugFlags.ENABLE_LOGGING) {
                AppLog.verbose("DiskGlideModule", "skip glide init in another process");
            }
            return;
        }

        if (DebugFlags.ENABLE_LOGGING) {
            AppLog.verbose("DiskGlideModule", "applyOptions");
        }

        // Injection must come first, because the disk cache factory below and registerComponents
        // both read the injected fields.
        DiskApplication.getApplication(context)
                .getMainComponent()
                .inject(this);

        // Sizes memory for three screens of bitmaps, and the tiered cache takes the calculator's
        // size.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(3f)
                .build();

        // The disk cache is passed as a method reference factory, so Glide gets the injected cache
        // whenever it first builds its disk cache.
        builder.setMemorySizeCalculator(calculator)
                .setMemoryCache(new TieredMemoryCache(calculator.getMemoryCacheSize()))
                .setDiskCache(this::getDiskCache)
                .setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(
                        diskExecutorThreads, "disk-cache-executor", GlideExecutor.UncaughtThrowableStrategy.DEFAULT))
                .setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Turns off Glide's lookup of modules declared in the manifest.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        if (!DiskProcessContentProvider.isDiskProcess()) {
            if (DebugFlags.ENABLE_LOGGING) {
                AppLog.verbose("DiskGlideModule", "skip glide init in another process");
            }
            return;
        }

        if (DebugFlags.ENABLE_LOGGING) {
            AppLog.verbose("DiskGlideModule", "registerComponents");
        }

        registry.append(BitmapRequest.class, InputStream.class, new BitmapModelLoader.StreamLoaderFactory(context));

        storage.addClearable(glide::clearDiskCache);
    }
}
