package ru.yandex.searchlib.splash;

/**
 * What one splash component (bar, widget or both) does on each splash event.
 */
interface SplashActionController {
    void onShow();

    /** Reports that the splash was shown. */
    void logShown();

    /** Reports the user's answer ("yes", "no", "ok", "back", "settings"). */
    void logEvent(String action);

    void onYes();

    void onNo();

    void onOk();

    void onIdle();

    /** The splash was closed without an answer. */
    void onBackClick();

    void onBack();

    void onSettings();
}
