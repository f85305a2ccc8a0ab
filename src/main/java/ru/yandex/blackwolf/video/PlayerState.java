/*
 * Abstract base listing every event a playback state can receive, from entry and exit through
 * media callbacks to user controls; a subclass overrides only the events it handles.
 */
package ru.yandex.blackwolf.video;

/**
 * A state of VideoPlayerPresenter's playback machine: each event is ignored unless the state
 * overrides it.
 */
abstract class PlayerState {
    public void onEnter() {}
    public void onExit() {}
    public void onStart() {}
    public void onError(VideoPlayerError error) {}
    public void onCompletion() {}
    public void onTick() {}
    public void onFrameReady() {}
    public void onFrameRendered() {}
    public void onPrepared() {}
    public void onSeekComplete() {}
    public void onPlay() {}
    public void onPlayLocal() {}
    public void onPause() {}
    public void onResume() {}
    public void onReload() {}
    public void onProgressChanged(int progressPercents) {}
    public void onResolutionSelected(VideoResolution resolution) {}
    public void onControlsShown() {}
    public void onControlsToggled() {}
    /**
     * Only a state that overrides this counts as playing; every other state, including any new
     * subclass, answers false.
     */
    public boolean isPlaying() {
        return false;
    }
}
