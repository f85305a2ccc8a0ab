package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.informers.Regional;
import ru.yandex.searchlib.region.Region;

/**
 * Base class to provide data for weather informer
 */
public abstract class BaseWeatherInformerData implements Regional, WeatherInformerData {
    private final Region region;
    private final Integer temperature;
    private final String icon;
    private final String phrase;
    private final String hint;

    /**
     * Creates WeatherInformerData
     *
     * @param temperature weather temperature
     * @param icon        weather image url
     * @param phrase      weather description
     * @param hint        weather icon url
     * @param region      region
     */
    protected BaseWeatherInformerData(Integer temperature, String icon, String phrase,
                                      String hint, Region region) {
        this.temperature = temperature;
        this.icon = icon;
        this.phrase = phrase;
        this.hint = hint;
        this.region = region;
    }

    @Override
    public Region getRegion() {
        return region;
    }

    @Override
    public Integer getTemperature() {
        return temperature;
    }

    @Override
    public String getImageUrl() {
        return icon;
    }

    @Override
    public String getDescription() {
        return phrase;
    }

    @Override
    public String getIconUrl() {
        return hint;
    }
}
