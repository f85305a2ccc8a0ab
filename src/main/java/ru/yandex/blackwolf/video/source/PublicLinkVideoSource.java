/*
 * Serves videos opened from a public link. loadItem fetches the linked resource on the io
 * scheduler and maps it to a name-only VideoItem. It also feeds the same result into a fresh
 * AsyncSubject kept in subject. If the link carries a file hash, loadVideo goes straight to the
 * video URLs; otherwise it reuses that subject's result to find the hash. Calling loadItem before
 * loadVideo on the same instance therefore saves a second resource request.
 */
package ru.yandex.blackwolf.video.source;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.publicpage.PublicLink;
import ru.yandex.blackwolf.remote.PublicApi;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.VideoUrlsApi;
import ru.yandex.blackwolf.video.StreamInfo;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class PublicLinkVideoSource implements VideoSource {

    private final RemoteRepo remoteRepo;
    private final VideoResolutionPolicy videoSettings;

    /**
     * AsyncSubject emits only its final value, and only on completion, and replays it to late
     * subscribers. loadVideo can therefore subscribe after the resource has arrived. Each loadItem
     * call replaces this subject.
     */
    private AsyncSubject<PublicApi.PublicPathBuilder> subject = AsyncSubject.create();

    @Inject
    public PublicLinkVideoSource(RemoteRepo remoteRepo, VideoResolutionPolicy videoSettings) {
        this.remoteRepo = remoteRepo;
        this.videoSettings = videoSettings;
    }

    private static VideoItem toVideoItem(PublicApi.PublicPathBuilder obj) {
        return new VideoItem(obj.getName());
    }

    private StreamInfo toStreamInfo(VideoUrlsApi.VideoStreams urls) {
        return StreamInfo.fromResponse(urls, videoSettings);
    }

    private void publish(PublicApi.PublicPathBuilder builder) {
        subject.onNext(builder);
        subject.onCompleted();
    }

    private Observable<PublicApi.PublicPathBuilder> fetchPublicPath(String item) {
        PublicLink link = new PublicLink(item);
        // PublicLink splits the link string into the hash and path the request needs.
        return remoteRepo.getPublicResource(link.getHash(),
                link.getPath(),
                0,
                0).subscribeOn(Schedulers.io());
    }

    private void reportError(Throwable throwable) {
        subject.onError(throwable);
    }

    @Override
    public Single<VideoItem> loadItem(Uri item) {
        // A local reference is captured, so this call's result feeds the subject created here even
        // if a later loadItem replaces the field.
        AsyncSubject<PublicApi.PublicPathBuilder> target = AsyncSubject.create();
        subject = target;
        // The subject is fed only when the returned Single is subscribed; if no one subscribes, it
        // never completes, and loadVideo falls back after its timeout.
        return fetchPublicPath(item.toString()).doOnNext(builder -> {
                    target.onNext(builder);
                    target.onCompleted();
                })
                .doOnError(throwable -> target.onError(throwable))
                .map(PublicLinkVideoSource::toVideoItem)
                .toSingle();
    }

    /**
     * Maps a file hash to its video URLs and converts them under the resolution policy.
     */
    private Observable<StreamInfo> loadStreamInfo(String hash) {
        return remoteRepo.getPublicVideoUrls(hash).map(urls -> toStreamInfo(urls));
    }

    @Override
    public Single<StreamInfo> loadVideo(Uri item) {

        PublicLink link = new PublicLink(item.toString());
        // With a file hash in the link, the resource lookup is skipped. Without one, the hash is
        // read from the resource. For example, if loadItem's request completes after 400 ms, the
        // cached value is used. If nothing arrives within 1000 ms, a second request is made, and
        // only at that point.
        if (link.hasFileHash()) {
            return Observable.just(link.getFileHash())
                    .flatMap(s -> loadStreamInfo(s))
                    .toSingle();
        } else {
            // Waits up to a second for the resource requested by loadItem, then requests it again
            return subject.timeout(1, TimeUnit.SECONDS, fetchPublicPath(item.toString()))
                    .map(PublicLink::fileHashOf)
                    .flatMap(s -> loadStreamInfo(s))
                    .toSingle();
        }
    }
}
