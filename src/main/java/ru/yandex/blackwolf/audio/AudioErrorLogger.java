/*
 * Receives renderer callbacks from ExoPlayer's MediaCodecAudioTrackRenderer and turns each one
 * into an AppLog line under a single tag. Underruns and crypto, decoder and audio track failures
 * are logged at error level, with the exception attached where there is one. A successful decoder
 * start is logged only at verbose level. Nothing is retried or handled here, and the listener
 * keeps no state.
 */
package ru.yandex.blackwolf.audio;

import android.media.MediaCodec;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;

import ru.yandex.blackwolf.AppLog;

public class AudioErrorLogger implements MediaCodecAudioTrackRenderer.EventListener {
    private static final String TAG = "ru.yandex.disk.audio.ac";

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // All three numbers go through %d, which fits because each is an int or a long.
        AppLog.error(TAG, String.format("audio track under run bufferSize=%d bufferSizeMs=%d elapsedSinceLastFeedMs=%d",
                bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        AppLog.error(TAG, "crypto error", e);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        AppLog.error(TAG, "decoder init error", e);
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        AppLog.error(TAG, "audio track init error", e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        AppLog.error(TAG, "audio track write error", e);
    }

    @Override
    public void onDecoderInitialized(String decoderName, long initializedAt, long elapsedMs) {
        AppLog.verbose(TAG, "decoder " + decoderName + " initialized in " + elapsedMs + " ms");
    }
}
