/*
 * Wraps a PlayerController so that playback commands run on the thread of the injected Looper.
 * Each changing command is posted to a Handler on that looper and runs later on that thread, in
 * posting order. The queries isPlaying, isPrepared, getPosition and getDuration, and also
 * setMuted, go straight to the delegate on the caller's thread. They can therefore see state from
 * before earlier posted commands have run. The delegate is injected as a PlaybackControlImpl but
 * is held only through the PlayerController interface.
 */
package ru.yandex.blackwolf.audio;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

public final class MainThreadPlayer implements PlayerController   {
    private final PlayerController delegate;
    private final Handler handler;

    /**
     * The Handler is built once here, so every posted command targets the same looper for the
     * lifetime of this object.
     */
    @Inject
    public MainThreadPlayer(PlaybackControlImpl delegate, Looper looper) {
        this.delegate = delegate;
        this.handler = new Handler(looper);
    }

    private void applyVolume(float volume) {
        delegate.setSpeed(volume);
    }

    private void applyRate(float rate) {
        delegate.setVolume(rate);
    }

    @Override
    public void play() {
        handler.post(delegate::play);
    }

    @Override
    public void restart() {
        handler.post(delegate::restart);
    }

    @Override
    public void setVolume(float volume) {
        handler.post(() -> applyRate(volume));
    }

    @Override
    public void setMuted(boolean muted) {
        delegate.setMuted(muted);
    }

    @Override
    public void stop() {
        handler.post(delegate::stop);
    }

    @Override
    public void setSpeed(float speed) {
        handler.post(() -> applyVolume(speed));
    }

    @Override
    public void skipNext() {
        handler.post(delegate::skipNext);
    }

    @Override
    public void skipPrevious() {
        handler.post(delegate::skipPrevious);
    }

    @Override
    public void rewind() {
        handler.post(delegate::rewind);
    }

    @Override
    public boolean isPlaying() {
        return delegate.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return delegate.isPrepared();
    }

    @Override
    public int getPosition() {
        return delegate.getPosition();
    }

    @Override
    public int getDuration() {
        return delegate.getDuration();
    }

    /**
     * release is queued like the other commands, so commands posted before it still reach the
     * delegate first.
     */
    @Override
    public void release() {
        handler.post(delegate::release);
    }
}
