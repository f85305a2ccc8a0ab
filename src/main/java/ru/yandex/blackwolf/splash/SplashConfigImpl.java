/*
 * Supplies the search library with a fixed splash configuration: each getter returns the same
 * constant on every call.
 */
package ru.yandex.blackwolf.splash;

import ru.yandex.searchlib.SplashConfig;

public class SplashConfigImpl implements SplashConfig {

    @Override
    public int getSplashMode() {
        return 1;
    }

    @Override
    public int getSplashType() {
        return 3;
    }

    @Override
    public int getOptMode() {
        return 2;
    }

}
