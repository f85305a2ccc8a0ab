package ru.yandex.searchlib.splash;

import ru.yandex.searchlib.UiConfig;

/**
 * The splash screen as its presenter drives it.
 */
interface SplashView {
    void setupViews(boolean optInMode, UiConfig uiConfig);

    void openConfig(UiConfig uiConfig);

    void onDismiss();
}
