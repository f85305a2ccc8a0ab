/*
 * Serves videos addressed by a file path. loadItem looks up the item's metadata in DiskDatabase by
 * the Uri's path and wraps it in a VideoItem. loadVideo asks RemoteRepo for the stream URLs of the
 * same path and converts them with StreamInfo.fromResponse under the injected
 * VideoResolutionPolicy. Both calls are independent and share no state.
 */
package ru.yandex.blackwolf.video.source;

import android.net.Uri;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteApiCompatibility;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.VideoUrlsApi;
import ru.yandex.blackwolf.video.StreamInfo;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;
import ru.yandex.util.FilePath;

import rx.Observable;
import rx.Single;

public class FileVideoSource implements VideoSource {
    private final DiskDatabase provider;
    private final RemoteRepo remoteApi;
    private final VideoResolutionPolicy videoSettings;

    @Inject
    public FileVideoSource(DiskDatabase provider, RemoteRepo remoteApi,
            VideoResolutionPolicy videoSettings) {
        this.provider = provider;
        this.remoteApi = remoteApi;
        this.videoSettings = videoSettings;
    }

    private StreamInfo toStreamInfo(VideoUrlsApi.VideoStreams urls) {
        return StreamInfo.fromResponse(urls, videoSettings);
    }

    private DiskFileItem readFile(Uri item) throws Exception {
        // Only the Uri's path is used; its query and fragment are ignored.
        return provider.findItem(FilePath.of(item.getPath()));
    }

    @Override
    public Single<VideoItem> loadItem(final Uri item) {
        // fromCallable defers the lookup until subscription, and any exception thrown by findItem
        // reaches the subscriber as the Single's error.
        return Observable.fromCallable((Callable<DiskFileItem>) () -> readFile(item)).map(VideoItem::new).toSingle();
    }

    @Override
    public Single<StreamInfo> loadVideo(final Uri item) {
        // toSingle fails if the request emits no item or more than one.
        return remoteApi.getVideoUrls(RemoteApiCompatibility.toUriString(item.getPath())).map(urls -> toStreamInfo(urls)).toSingle();
    }
}
