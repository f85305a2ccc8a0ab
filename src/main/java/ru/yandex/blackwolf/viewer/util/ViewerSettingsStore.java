/*
 * Pairs a setter with an rx Observable for each of two values, video page info and resolution.
 */
package ru.yandex.blackwolf.viewer.util;

import ru.yandex.blackwolf.video.VideoResolution;
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo;
import rx.Observable;

public interface ViewerSettingsStore {

    Observable<VideoViewerPageInfo> observeSource();

    void setSource(VideoViewerPageInfo viewerPageInfo);

    Observable<VideoResolution> observeResolution();

    void setResolution(final VideoResolution resolution);

}
