/*
 * The setters push into RxJava 1 subjects. The observe methods expose those subjects through
 * asObservable, so subscribers cannot emit into them.
 */
package ru.yandex.blackwolf.viewer.util

import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

/**
 * Relays the selected video resolution and the current video resolution info
 */
class VideoResolutionRelay : ViewerSettingsStore {

    /**
     * A PublishSubject does not replay, so subscribers see only resolutions set after they
     * subscribe.
     */
    private val resolutionSelection = PublishSubject.create<VideoResolution>()

    /**
     * A BehaviorSubject gives each new subscriber the latest source at once. Before any setSource
     * call, subscribers get nothing.
     */
    private val videoResolutionInfo = BehaviorSubject.create<VideoViewerPageInfo>()

    override fun setResolution(resolution: VideoResolution) {
        resolutionSelection.onNext(resolution)
    }

    override fun setSource(info: VideoViewerPageInfo?) {
        // A null info is passed on as is to subscribers.
        videoResolutionInfo.onNext(info)
    }

    override fun observeResolution(): Observable<VideoResolution> = resolutionSelection.asObservable()

    override fun observeSource(): Observable<VideoViewerPageInfo> = videoResolutionInfo.asObservable()

}
