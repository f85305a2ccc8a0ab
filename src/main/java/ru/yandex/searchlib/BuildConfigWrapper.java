package ru.yandex.searchlib;

/**
 * Build-time switches of the library.
 */
public class BuildConfigWrapper {
    static final BuildConfigWrapper INSTANCE = new BuildConfigWrapper();

    /** The weather informer opens the search app's weather card rather than the weather page. */
    public boolean isWeatherCardEnabled() {
        return false;
    }

    /** Home API informer requests carry "hl=1". */
    public boolean isHlEnabled() {
        return false;
    }
}
