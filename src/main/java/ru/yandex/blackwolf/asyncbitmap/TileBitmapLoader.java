/*
 * Builds tile-sized previews from local files for RemoteBitmapLoader. Images are decoded, scaled
 * to the TILE size under a shared lock, and videos yield a frame thumbnail; either bitmap is then
 * compressed to WebP and returned as a stream. The stream handed back by loading is buffered with
 * a one-megabyte mark already set, so a reader can rewind to its start.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.SizeFormatter;

@AutoFactory(implementing = BitmapLoaderRegistry.LoaderFactory.class)
public class TileBitmapLoader extends RemoteBitmapLoader {

    public TileBitmapLoader(@Provided Context context,
                            @Provided EventSink eventSink,
                            @Provided BitmapRequestTracker tracker,
                            @Provided Credentials2 eventCache,
                            @Provided DeveloperSettings developerSettings,
                            @Provided dagger.Lazy<RemoteRepo> remoteRepo,
                            @Provided Storage storage,
                            @Provided Map<Integer, DiskLruCacheWrapper2> diskCaches,
                            @Provided ContentResolver contentResolver,
                            @Provided RequestListener requestListener,
                            @Provided TechEventsAgent statsTracker,
                            BitmapRequest request) {
        // RemoteBitmapLoader takes request before requestListener and statsTracker, which is a
        // different order from this constructor.
        super(context, eventSink, tracker, eventCache, developerSettings, remoteRepo, storage, diskCaches, contentResolver, request, requestListener, statsTracker);
    }

    public static int tileSize(Context context) {
        return BitmapRequest.Type.TILE.getSize(context);
    }

    private InputStream bitmapToStream(Bitmap bitmap) {
        try {
            // Quality is the request type's getJpegQuality value. The bitmap is recycled in
            // finally, even if compression throws, so callers must not touch it afterwards.
            return BitmapUtils.compressToWebP(bitmap, getRequest().getType().getJpegQuality());
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Loads tile bitmap of suitable size.
     */
    protected Bitmap decodeTile(File file) throws IOException {
        final int tileSize = tileSize(getContext());

        // Decoding is serialized on a shared lock.
        synchronized (SizeFormatter.LOCK) {
            // Both bounds are the TILE size for the context.
            return BitmapUtils.loadScaledBitmap(file, tileSize, tileSize, false);
        }
    }

    /**
     * Loads video thumbnail bitmap.
     */
    protected Bitmap decodeVideoFrame(String file) {
        return Thumbnails.createVideoThumbnail(file);
    }

    @Override
    protected InputStream createPreviewFromFile(File file, String mediaType) {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("TileLoader", "createPreviewFromOriginal file " + file.getAbsolutePath() + "; mediaType " + mediaType);
        }
        Bitmap thumbnail = null;
        // Only the exact strings image and video produce a bitmap; null or any other type falls
        // through to a null result.
        if (mediaType != null) {
            switch (mediaType) {
                case "image":
                    try {
                        thumbnail = decodeTile(file);
                    } catch (IOException e) {
                        AppLog.warning("TileLoader", e);
                    }
                    break;
                case "video":
                    thumbnail = decodeVideoFrame(file.getAbsolutePath());
                    break;
            }
        }

        if (thumbnail != null) {
            return bitmapToStream(thumbnail);
        } else {
            return null;
        }
    }

    @Override
    protected InputStream wrapInputStream(InputStream stream) throws IOException {
        // The mark stays set after reset, so a later reader can reset back to the first byte as
        // long as it has read no more than 1 MB; the buffer is sized to the same limit.
        final int readLimit = 1024 * 1024; // 1 megabyte.

        final InputStream wrapped = new BufferedInputStream(stream, readLimit);
        wrapped.mark(readLimit);
        wrapped.reset();
        // The buffered stream, not the raw one, is passed up, so any wrapping done by the
        // superclass sits on top of it.
        return super.wrapInputStream(wrapped);
    }
}
