/*
 * Weather informer element for the widget, built on BaseInformerWidgetElement with fixed weather
 * resources. Unlike the traffic and rates elements, it uses the stock WeatherInformerViewRenderer
 * and hands it the context. The tap action opens the weather informer deep link with parameters
 * drawn from the weather data.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.app.PendingIntent;
import android.content.Context;

import ru.yandex.searchlib.deeplinking.DefaultMainInformerDeepLinkBuilder;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerViewRenderer;
import ru.yandex.searchlib.informers.main.WeatherInformerData;
import ru.yandex.searchlib.informers.main.WeatherInformerViewRenderer;
import ru.yandex.searchlib.widget.ext.R;

public class WeatherElement extends BaseInformerWidgetElement<WeatherInformerData> {

    public WeatherElement(final WeatherInformerData data) {
        super(data);
    }

    @Override
    protected final PendingIntent createPendingIntent(final Context context, final WeatherInformerData data, final int widgetId) {
        WidgetDeepLinkBuilder deepLinkBuilder = WidgetDeepLinkBuilder.informer("weather", widgetId);
        // The parameters come from the same data object the renderer displays, the one held by the
        // base class.
        return new DefaultMainInformerDeepLinkBuilder().appendWeatherParams(deepLinkBuilder, data)
                .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected final InformerViewRenderer createViewRenderer(final Context context, final WeatherInformerData data) {
        // A new renderer is built on every bind, with the context of that bind.
        return new WeatherInformerViewRenderer(context, data);
    }

    @Override
    public String getName() {
        return "Weather";
    }

    @Override
    public int getIconRes() {
        // The icon is a fixed sunny-weather drawable and is not chosen from the data.
        return R.drawable.searchlib_splashscreen_weather_sunny_icon;
    }

    @Override
    protected final int getBackgroundColorRes() {
        return R.color.searchlib_widget_preview_element_weather_background;
    }

    @Override
    protected final int getTitleRes() {
        return R.string.searchlib_widget_preferences_element_weather_title;
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.searchlib_widget_weather_element;
    }

    @Override
    protected final int getContainerId() {
        return R.id.weather_element_container;
    }
}
