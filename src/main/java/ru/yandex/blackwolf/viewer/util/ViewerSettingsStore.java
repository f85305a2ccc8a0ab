package ru.yandex.blackwolf.viewer.util;

import ru.yandex.blackwolf.video.VideoResolution;
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo;
import rx.d_2;

/**
 * Holds the current video page and resolution, exposing each as an observable stream next to its
 * setter.
 */
public interface ViewerSettingsStore {

    d_2<VideoViewerPageInfo> observeSource();

    void setSource(VideoViewerPageInfo viewerPageInfo);

    d_2<VideoResolution> observeResolution();

    void setResolution(final VideoResolution resolution);

}
