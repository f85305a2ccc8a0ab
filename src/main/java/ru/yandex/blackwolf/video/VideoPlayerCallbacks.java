package ru.yandex.blackwolf.video;

import android.graphics.Bitmap;

import ru.yandex.blackwolf.video.source.VideoItem;

/**
 * Presenter-to-view calls. Some report state (setPosition, setDuration, setProgress,
 * setSecondaryProgress, showItem, showStream). Others set what is shown (setLoadingVisible,
 * setPlayButtonVisible, setPauseButtonVisible, setPreviewFrame). Errors arrive as
 * VideoPlayerError codes. VideoPlayerListenerAdapter provides empty bodies for all of them.
 */
public interface VideoPlayerCallbacks {
    /**
     * The first frame has been rendered.
     **/
    void showFirstFrame();

    /**
     * Preview image of the video.
     *
     * @param preview video frame, or null to keep the current one
     **/
    void setPreviewFrame(Bitmap preview);

    /**
     * The player could not be prepared.
     **/
    void showLoadFailed();

    /**
     * Current playback position.
     *
     * @param position is current playback time in ms
     **/
    void setPosition(int position);

    /**
     * Call explicitly setProgress on progress bar
     *
     * @param progress current progress value
     **/
    void setProgress(int progress);


    /**
     * Shows or hides the loading indicator
     *
     * @param visible tells if the player is buffering
     **/
    void setLoadingVisible(boolean visible);

    /**
     * Buffered part of the video on the progress bar's 0..1000 scale
     *
     * @param progress buffered progress value
     **/
    void setSecondaryProgress(int progress);

    /**
     * Duration of the video.
     *
     * @param duration duration of the video in ms
     **/
    void setDuration(int duration);

    /**
     * Shows or hides the play button
     **/
    void setPlayButtonVisible(boolean visible);

    /**
     * Shows or hides the pause button together with the other controls
     **/
    void setPauseButtonVisible(boolean visible);


    /**
     * Called when an error occurs.
     **/
    void showError(VideoPlayerError error);

    /**
     * The video item being played
     *
     * @param video the item, or null when it could not be loaded
     **/
    void showItem(VideoItem video);

    /**
     * Notifies client about the selected stream.
     *
     * @param info selected stream
     * @param selected selected resolution
     */
    void showStream(StreamInfo info, VideoResolution selected);
}
