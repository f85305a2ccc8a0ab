/*
 * ExoPlayer audio renderer that adds position and session reporting to
 * MediaCodecAudioTrackRenderer. Each rendering pass turns the position into whole seconds and
 * sends it to a subject only when the second changes. Audio session opening and stopping are
 * forwarded to the PlaybackListener after the superclass handles them.
 */
package ru.yandex.blackwolf.audio;

import android.os.Handler;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.SampleSource;

public class PlaybackProgressRenderer extends MediaCodecAudioTrackRenderer {
    private final PlaybackListener playbackListener;
    private final rx.subjects.Subject<Integer, Integer> positionSubject;
    /**
     * Starts at 0, so second 0 is not sent at the start of playback.
     */
    private int lastSecond;

    public PlaybackProgressRenderer(SampleSource sampleSource, MediaCodecSelector mediaCodecSelector, Handler eventHandler, MediaCodecAudioTrackRenderer.EventListener eventListener, PlaybackListener playbackListener) {
        super(sampleSource, mediaCodecSelector, eventHandler, eventListener);
        this.playbackListener = playbackListener;
        // The subject is taken once, from SharedState.resetSubject at construction.
        positionSubject = SharedState.resetSubject().getSubject();
    }

    @Override
    protected void onAudioSessionId(int audioSessionId) {
        super.onAudioSessionId(audioSessionId);
        playbackListener.onSessionOpened(audioSessionId);
    }

    @Override
    protected void doSomeWork(long positionUs, long elapsedRealtimeUs, boolean sourceIsReady) throws ExoPlaybackException {
        // For example, positionUs 2,750,000 gives second 2. That value is sent once, and nothing
        // more is sent until the position reaches 3,000,000.
        int second = (int) (positionUs / 1000000L);
        if (lastSecond != second) {
            positionSubject.onNext(second);
            lastSecond = second;
        }
        super.doSomeWork(positionUs, elapsedRealtimeUs, sourceIsReady);
    }

    @Override
    protected void onStopped() throws ExoPlaybackException {
        super.onStopped();
        playbackListener.onSessionClosed();
    }
}
