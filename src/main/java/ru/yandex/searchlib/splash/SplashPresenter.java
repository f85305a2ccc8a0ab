package ru.yandex.searchlib.splash;

/**
 * Turns splash screen events into component actions.
 */
interface SplashPresenter {
    void attach(SplashView view, boolean wasRestored);

    void detach();

    /** Positive button: "yes" in opt-in mode, "ok" otherwise. */
    void onPositiveButtonClicked();

    void onNegativeButtonClicked();

    void onSettingsClicked();

    void onBackPressed();
}
