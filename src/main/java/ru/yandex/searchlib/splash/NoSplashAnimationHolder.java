package ru.yandex.searchlib.splash;

import android.app.Activity;

/**
 * Used when animations are off (battery saver, zero animator scale): the splash stays as laid
 * out.
 */
class NoSplashAnimationHolder implements SplashAnimationHolder {

    NoSplashAnimationHolder(final Activity activity) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void start() {
    }

    @Override
    public void cancel() {
    }
}
