/*
 * Loader that supplies a bitmap's bytes as a thumbnail stream from the remote repository, looked
 * up by the request's remote path; everything else is left to BitmapLoader.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.InputStream;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

/**
 * AutoFactory generates a factory that takes only the request; NetworkBitmapFetcherFactory below
 * has the same shape.
 */
@AutoFactory(implementing = BitmapLoaderRegistry.LoaderFactory.class)
public class NetworkBitmapFetcher extends BitmapLoader {
    /**
     * Kept here rather than passed to the superclass like the other dependencies, because only
     * openSource uses it.
     */
    private final RemoteRepo remoteClient;

    public NetworkBitmapFetcher(@Provided Context context,
                                @Provided EventSink settings,
                                @Provided BitmapRequestTracker tracker,
                                @Provided RemoteRepo remoteClient,
                                @Provided RequestListener service,
                                @Provided TechEventsAgent statistics,
                                BitmapRequest request) {
        super(context, settings, tracker, request, service, statistics);
        this.remoteClient = remoteClient;
    }

    @Override
    protected InputStream openSource(BitmapRequest request) throws Exception {
        // completionSignal comes from BitmapLoader. The thumbnail stream is opened fresh on every call.
        return remoteClient.getThumbnailStream(request.getRemotePath(), completionSignal, false);
    }
}
