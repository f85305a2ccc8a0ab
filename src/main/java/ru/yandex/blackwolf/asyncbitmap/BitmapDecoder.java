/*
 * Decodes bitmaps for a tile loader. The two overrides supply the decoding steps that the
 * TileBitmapLoader base class calls: stills are read from a local file and frames from a video
 * path, both through Thumbnails. AutoFactory generates a factory that implements
 * BitmapLoaderRegistry.LoaderFactory, so the registry can create one loader per BitmapRequest.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import dagger.Lazy;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

@AutoFactory(implementing = BitmapLoaderRegistry.LoaderFactory.class)
public class BitmapDecoder extends TileBitmapLoader {
  /**
   * The generated factory fills in every parameter marked Provided from the dependency graph. Only
   * the request comes from the caller, once per loader.
   */
  public BitmapDecoder(final @Provided Context context,
                       final @Provided EventSink eventSink,
                       final @Provided BitmapRequestTracker requestTracker,
                       final @Provided Credentials2 mediaCache,
                       final @Provided DeveloperSettings sizeResolver,
                       final @Provided Lazy<RemoteRepo> remoteApi,
                       final @Provided Storage storage,
                       final @Provided Map<Integer, DiskLruCacheWrapper2> diskCaches,
                       final @Provided ContentResolver contentResolver,
                       final @Provided RequestListener commandQueue,
                       final @Provided TechEventsAgent stats,
                       final BitmapRequest request) {
    super(context,
        eventSink,
        requestTracker,
        mediaCache,
        sizeResolver,
        remoteApi,
        storage,
        diskCaches,
        contentResolver,
        commandQueue,
        stats,
        request);
  }

  @Override
  protected Bitmap decodeTile(final File file) throws IOException {
    // The context is passed along for thumbnail loading. An IOException from reading the file
    // propagates to the base loader.
    return Thumbnails.loadThumbnail(getContext(), file);
  }

  @Override protected Bitmap decodeVideoFrame(final String path) {
    // The target size comes from Thumbnails.thumbnailSize for the current context and is computed
    // again on each call.
    return Thumbnails.createVideoThumbnail(path, Thumbnails.thumbnailSize(getContext()));
  }
}
