/*
 * Lets a listener extend this class and override only the callbacks it handles; any callback left
 * alone does nothing. Because this class is not abstract, a method added to VideoPlayerCallbacks
 * must also get a body here, or this class stops compiling.
 */
package ru.yandex.blackwolf.video;

import android.graphics.Bitmap;

import ru.yandex.blackwolf.video.source.VideoItem;

public class VideoPlayerListenerAdapter implements VideoPlayerCallbacks {

    @Override
    public void showFirstFrame() {
    }

    @Override
    public void setPreviewFrame(Bitmap preview) {
    }

    @Override
    public void showItem(VideoItem video) {
    }

    @Override
    public void showError(VideoPlayerError error) {
    }

    @Override
    public void showStream(StreamInfo selectedStreamInfo, VideoResolution resolution) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }

    @Override
    public void showLoadFailed() {
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void setPlayButtonVisible(boolean visible) {

    }

    @Override
    public void setSecondaryProgress(int progress) {

    }

    @Override
    public void setPauseButtonVisible(boolean visible) {

    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void setPosition(int position) {

    }
}
