package ru.yandex.blackwolf.video;

import android.graphics.Bitmap;

import ru.yandex.blackwolf.video.source.VideoItem;

/**
 * Player-to-host events. Some only report state (onPlay, onPause, onTick, onDuration,
 * onBuffering). Others ask the host to act (onSeek, onMuted, onFullscreen). Errors arrive as
 * VideoPlayerError codes. VideoPlayerListenerAdapter provides empty bodies for all of them.
 */
public interface VideoPlayerCallbacks {
    /**
     * Playback started.
     *
     * @see #onPause()
     **/
    void onPlay();

    /**
     * Preview image of the video.
     *
     * @param preview video thumbnail
     **/
    void onThumbnail(Bitmap preview);

    /**
     * Playback paused.
     *
     * @see #onPlay()
     **/
    void onPause();

    /**
     * Current playback position.
     *
     * @param second is current playback time
     **/
    void onTick(int second);

    /**
     * Call explicitly setProgress on progress bar
     *
     * @param progress current progress value
     **/
    void onProgress(int progress);


    /**
     * This callback could signalize about buffering state
     *
     * @param buffering tells if the player is buffering
     **/
    void onBuffering(boolean buffering);

    /**
     * Request to seek video playback to specific time
     *
     * @param second target playback time
     **/
    void onSeek(int second);

    /**
     * Duration of the video.
     *
     * @param sec duration of the video
     **/
    void onDuration(int sec);

    /**
     * Request to enable or disable sound
     *
     * @param muted tells if sound must be muted.
     **/
    void onMuted(boolean muted);

    /**
     * Request ui-host to switch to fullscreen mode or back to normal aspect-ratio
     **/
    void onFullscreen(boolean state);


    /**
     * Called when an error occurs.
     **/
    void onError(VideoPlayerError error);

    /**
     * Translate statistical data about video playback
     *
     * @param video metrics of a specific video
     **/
    void onMetrics(VideoItem video);

    /**
     * Notifies client about the selected stream.
     *
     * @param info selected stream
     * @param selected selected resolution
     */
    void onStreamSelected(StreamInfo info, VideoResolution selected);
}
