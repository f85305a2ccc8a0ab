package ru.yandex.searchlib.region;

/**
 * Used when the app gives no region provider: no region, no region screens.
 */
public class EmptyRegionProvider implements RegionProvider {

    @Override
    public Region getRegion() {
        return null;
    }

    @Override
    public RegionUiProvider getRegionUiProvider() {
        return null;
    }
}
