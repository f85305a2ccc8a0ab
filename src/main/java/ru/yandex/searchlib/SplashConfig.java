package ru.yandex.searchlib;

/**
 * How the splash that offers the bar and the widget is shown.
 */
public interface SplashConfig {
    /**
     * 0 shows the splash; any other mode leaves it out.
     */
    int getSplashMode();

    /**
     * 1 light (or new) screen, 2 and others dark.
     */
    int getSplashType();

    /**
     * 2 asks the user to opt in.
     */
    int getOptMode();
}
