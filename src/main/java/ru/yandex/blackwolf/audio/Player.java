/*
 * Declares the low-level player operations and a NO_OP player that ignores every call and returns
 * 0 or false from queries. The nested State enum lists the player lifecycle states. publish pushes
 * a state onto PlayerBus's state subject.
 */
package ru.yandex.blackwolf.audio;

import android.net.Uri;

public interface Player {

    Player NO_OP = new Player() {
        @Override
        public void setVolume(float volume) {
        }

        @Override
        public void seekTo(int ms) {
        }

        @Override
        public void setSource(Uri source, long sourceSize) {
        }

        @Override
        public void play() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void release() {
        }

        @Override
        public int getCurrentPosition() {
            return 0;
        }

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }
    };

    void setVolume(float volume);
    void seekTo(int ms);
    void setSource(Uri source, long sourceSize);
    void play();
    void pause();
    void stop();
    void release();
    int getCurrentPosition();
    int getDuration();
    boolean isPlaying();


    public enum State {
        PREPARING,
        PREPARED,
        BUFFERING,
        PLAYING,
        PAUSED,
        COMPLETED,
        ERROR,
        STOPPED;

        /**
         * MusicService acts only on PLAYING, PAUSED and ERROR, so the other states published here
         * are filtered out there.
         */
        public static void publish(State state) {
            PlayerBus.getStateSubject().onNext(state);
        }
    }
}
