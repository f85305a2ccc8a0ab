package ru.yandex.blackwolf.audio;

public interface PlayerController {
    void play();
    void setVolume(float volume);
    void setMuted(boolean mute);
    void stop();
    void setSpeed(float speed);
    void skipNext();
    void skipPrevious();
    void rewind();


    boolean isPlaying();
    boolean isPrepared();
    int getPosition();
    int getDuration();
    void release();
    void restart();


    /**
     * Утилитный класс для общих методов {@link PlayerController}-ов.
     * Пояснения написаны в описании методов
     */
    final class PlayerControllerHelper {

        /**
         * Пытается переключить трек на начало либо возобновить воспроизведение.
         * <p>
         * Если фактическая позиция на указанной playerController находится после 3.5 сек,
         * то {@link PlayerController#play()}
         * иначе {@link PlayerController#restart()}
         * </p>
         */
        public static void resumeOrRestart(PlayerController playerController) {
            // Above 3500 ms playback resumes where it is; at or below 3500 ms the track restarts.
            if (playerController.getPosition() > 3500) {
                playerController.play();
            } else {
                playerController.restart();
            }
        }
    }
}
