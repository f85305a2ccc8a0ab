package ru.yandex.searchlib.region;

/**
 * Gives the region the informers are shown for, and the screens that pick one.
 */
public interface RegionProvider {
    Region getRegion();

    RegionUiProvider getRegionUiProvider();
}
