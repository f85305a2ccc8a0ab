/*
 * Receiver of playback progress in milliseconds, also queried for its activity, position and
 * duration.
 */
package ru.yandex.blackwolf;

public interface PlayerCallback {
    /**
     * No-op instance: ignores progress, reports inactive, and returns 0 for position and duration.
     */
    PlayerCallback NONE = new PlayerCallback() {
        @Override
        public void onProgress(int position, int duration) {
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public int getPosition() {
            return 0;
        }

        @Override
        public int getDuration() {
            return 0;
        }
    };

    void onProgress(int positionMs, int totalMs);

    boolean isActive();

    int getPosition();

    int getDuration();
}
