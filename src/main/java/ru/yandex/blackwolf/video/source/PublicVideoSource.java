/*
 * Serves public-block videos. loadItem finds the item in DiskDatabase by the Uri's full string,
 * and loadVideo parses the link hash and requests the public video URLs for it. These are
 * converted with StreamInfo.fromResponse under the injected policy. The two calls share no state
 * and can run in either order.
 */
package ru.yandex.blackwolf.video.source;

import android.net.Uri;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.publicpage.PublicLink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.VideoUrlsApi;
import ru.yandex.blackwolf.video.StreamInfo;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;

import rx.Observable;
import rx.Single;

public class PublicVideoSource implements VideoSource {
    private final DiskDatabase diskDatabase;
    private final RemoteRepo remoteRepo;
    private final VideoResolutionPolicy videoSettings;

    @Inject
    public PublicVideoSource(DiskDatabase diskDatabase, RemoteRepo remoteRepo,
            VideoResolutionPolicy videoSettings) {
        this.diskDatabase = diskDatabase;
        this.remoteRepo = remoteRepo;
        this.videoSettings = videoSettings;
    }

    private StreamInfo toStreamInfo(VideoUrlsApi.VideoStreams urls) {
        return StreamInfo.fromResponse(urls, videoSettings);
    }

    private DiskFileItem readFile(Uri item) throws Exception {
        // The whole Uri string, query included, is the lookup key.
        return diskDatabase.findByPublicUrl(item.toString());
    }

    @Override
    public Single<VideoItem> loadItem(Uri item) {
        // The lookup runs on subscription, and any exception thrown by findByPublicUrl reaches the
        // subscriber as the Single's error.
        return Observable.fromCallable((Callable<DiskFileItem>) () -> readFile(item)).map(VideoItem::new).toSingle();
    }

    @Override
    public Single<StreamInfo> loadVideo(Uri item) {
        PublicLink link = new PublicLink(item.toString());
        // Only the link's hash is sent; its path part plays no role here.
        return remoteRepo.getPublicVideoUrls(link.getHash())
                .map(urls -> toStreamInfo(urls))
                .toSingle();
    }
}
