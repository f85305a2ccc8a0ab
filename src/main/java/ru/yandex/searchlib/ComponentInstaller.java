package ru.yandex.searchlib;

/**
 * Installs a component (the widget) of the library on the device's home screen.
 */
public interface ComponentInstaller {
    /**
     * @param installSource where the install was asked from (a notification status code)
     */
    void installWidgets(int installSource);

    boolean isInstallAvailable();

    boolean shouldInstall();

    boolean isSplashDisabled();

    SplashConfig getSplashConfig();
}
