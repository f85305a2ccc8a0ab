package ru.yandex.searchlib.splash;

/**
 * The splash's animation: put back to its first frame, run, stop.
 */
interface SplashAnimationHolder {
    void reset();

    void start();

    void cancel();
}
