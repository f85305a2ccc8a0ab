package ru.yandex.blackwolf.splash;

import ru.yandex.searchlib.SplashConfig;

/**
 * Fixed values handed to the search library's splash logic.
 */
public class SplashConfigImpl implements SplashConfig {

    @Override
    public int a() {
        return 1;
    }

    @Override
    public int b() {
        return 3;
    }

    @Override
    public int c() {
        return 2;
    }

}
