package ru.yandex.blackwolf.video;

import android.graphics.Bitmap;

import ru.yandex.blackwolf.video.source.VideoItem;

/**
 * No-op implementation of every callback, so subclasses override only the events they need. A
 * method added to VideoPlayerCallbacks needs an empty body here, or this class stops compiling.
 */
public class VideoPlayerListenerAdapter implements VideoPlayerCallbacks {

    @Override
    public void onPlay() {
    }

    @Override
    public void onThumbnail(Bitmap preview) {
    }

    @Override
    public void onMetrics(VideoItem video) {
    }

    @Override
    public void onError(VideoPlayerError error) {
    }

    @Override
    public void onStreamSelected(StreamInfo selectedStreamInfo, VideoResolution resolution) {
    }

    @Override
    public void onBuffering(boolean buffering) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onMuted(boolean muted) {

    }

    @Override
    public void onSeek(int position) {

    }

    @Override
    public void onFullscreen(boolean state) {

    }

    @Override
    public void onDuration(int duration) {

    }

    @Override
    public void onTick(int position) {

    }
}
