/*
 * A RemoteBitmapLoader built from injected dependencies plus a per-call request, with no behaviour
 * of its own.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import dagger.Lazy;

import java.util.Map;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

@AutoFactory(implementing = BitmapLoaderRegistry.LoaderFactory.class)
public class ContentBitmapFetcher extends RemoteBitmapLoader {
  public ContentBitmapFetcher(
    @Provided Context context, @Provided EventSink settings,
    @Provided BitmapRequestTracker tracker, @Provided Credentials2 credentials,
    @Provided DeveloperSettings dSettings,
    @Provided Lazy<RemoteRepo> client,
    @Provided Storage storage, @Provided Map<Integer, DiskLruCacheWrapper2> caches,
    @Provided ContentResolver resolver, @Provided RequestListener service,
    @Provided TechEventsAgent statistics, BitmapRequest request) {
    // The superclass takes the request before the listener and statistics, so the argument order
    // here differs from this constructor's own order.
    super(context, settings, tracker, credentials, dSettings, client, storage, caches,
      resolver, request, service, statistics);
  }
}
