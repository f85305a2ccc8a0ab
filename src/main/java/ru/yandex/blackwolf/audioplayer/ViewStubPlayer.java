/*
 * Stands in for the player until its ViewStub is inflated. The presenter is stored, and when the
 * stub inflates, the inflated AudioPlayerView receives it. Showing the stub through setVisibility
 * inflates it. Every other call forwards to the inflated view and fails checkNotNull if inflation
 * has not happened yet.
 */
package ru.yandex.blackwolf.audioplayer;

import android.view.View;
import android.view.ViewStub;

import ru.yandex.blackwolf.audio.AudioTrack2;
import ru.yandex.blackwolf.util.Preconditions2;

public class ViewStubPlayer implements AudioPlayerMvpView {
    private final ViewStub viewStub;
    private AudioPlayerPresenter presenter;
    private AudioPlayerView playerView;

    public ViewStubPlayer(ViewStub viewStub) {
        this.viewStub = viewStub;
        // The listener captures the inflated player so later calls can reach it.
        viewStub.setOnInflateListener((stub, inflated) -> onViewInflated(stub, inflated));
    }

    private void onViewInflated(ViewStub stub, View inflated) {
        playerView = (AudioPlayerView) inflated;
        // Hands over the presenter stored earlier by setPresenter so the real view can call it.
        playerView.setPresenter(presenter);
    }

    @Override
    public void onPlaybackReady() {
        // Fails until the stub has been made visible and inflated.
        Preconditions2.checkNotNull(playerView).onPlaybackReady();
    }

    @Override
    public void setProgress(int progress) {
        Preconditions2.checkNotNull(playerView).setProgress(progress);
    }

    @Override
    public void showTrack(AudioTrack2 currentFile) {
        Preconditions2.checkNotNull(playerView).showTrack(currentFile);
    }

    public void bindPresenter(AudioPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPlaying(boolean playing) {
        Preconditions2.checkNotNull(playerView).setPlaying(playing);
    }

    @Override
    public void setSecondaryProgress(int progress) {
        Preconditions2.checkNotNull(playerView).setSecondaryProgress(progress);
    }

    @Override
    public void setPresenter(AudioPlayerPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void setVisibility(boolean visible) {
        // Making a ViewStub visible inflates it on first use, which fires the listener set in the
        // constructor; GONE does not inflate it.
        viewStub.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
