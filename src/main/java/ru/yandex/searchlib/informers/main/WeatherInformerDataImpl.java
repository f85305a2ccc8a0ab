/*
 * Adapts a WeatherInformerResponse to BaseWeatherInformerData. It passes the temperature value,
 * icon URL, description, summary and region to the base class and keeps feels-like and the
 * timestamp here.
 */
package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.region.Region;

final class WeatherInformerDataImpl extends BaseWeatherInformerData {
    private final Integer feelsLike;

    private final long timestamp;

    WeatherInformerDataImpl(final WeatherInformerResponse weatherInformerResponse,
                            final Region region) {
        // The response's temperature object must be non-null, since its value is read directly.
        super(weatherInformerResponse.getTemperature().getValue(),
                weatherInformerResponse.getIconUrl(),
                weatherInformerResponse.getDescription(),
                weatherInformerResponse.getSummary(),
                region);
        this.feelsLike = weatherInformerResponse.getFeelsLike();
        this.timestamp = weatherInformerResponse.getTimestamp();
    }

    @Override
    public final Integer getFeelsLike() {
        return this.feelsLike;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }
}
