package ru.yandex.searchlib.splash;

import android.content.Context;

import ru.yandex.searchlib.SplashConfig;

/**
 * Opens the splash that offers the bar and the widget.
 */
public interface SplashLauncher {
    /**
     * @param skipOptIn show the plain splash even when the configs ask for opt-in
     */
    void launch(Context applicationContext, SplashConfig barConfig, SplashConfig widgetConfig,
                boolean skipOptIn, SplashComponents splashComponents);
}
