package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.TtlProvider;

public interface WeatherInformerData extends InformerData, TtlProvider  {
    /**
     * May be null; the interface puts no rule on a missing value.
     */
    Integer getFeelsLike();

    /**
     * @return Temperature.
     */
    Integer getTemperature();

    /**
     * @return URL or URI of the weather icon.
     */
    String getImageUrl();

    /**
     * Retrieve weather description.
     * @return The description.
     */
    String getDescription();

    /**
     * Unlike getImageUrl, this is the URL built by WeatherIconMapper.
     */
    String getIconUrl();
}
