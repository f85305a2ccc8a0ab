/*
 * Builds the notification-bar renderer for the weather informer by casting the generic data to
 * WeatherInformerData. Unlike the rates and traffic variants, it also hands the Context to the
 * base renderer's constructor. render draws the inherited weather layout, then adds one click
 * intent on the weather container when deep links are enabled. isValid requires an image URL and a
 * usable temperature, unless the config says data is not required.
 */
package ru.yandex.searchlib.informers.main;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.deeplinking.DefaultMainInformerDeepLinkBuilder;
import ru.yandex.searchlib.deeplinking.NotificationDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerViewRenderer;
import ru.yandex.searchlib.informers.InformerViewRendererFactory;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.util.RemoteViewsUtils;

public final class BarWeatherInformerViewRendererFactory implements InformerViewRendererFactory {

    @Override
    public final InformerViewRenderer createRenderer(Context context, NotificationConfig config, InformerData data) {
        WeatherInformerData weatherInformerData = (WeatherInformerData) data;
        // Throws ClassCastException for non-weather data. The context is captured here at
        // construction time, in addition to the one later passed to render.
        return new BarWeatherInformerViewRenderer(context, config, weatherInformerData);
    }

    static class BarWeatherInformerViewRenderer extends WeatherInformerViewRenderer {
        private final NotificationConfig config;

        BarWeatherInformerViewRenderer(Context context, NotificationConfig config,
                WeatherInformerData data) {
            super(context, data);
            this.config = config;
        }

        void addDeepLinks(Context context, RemoteViews views) {
            // The weather deep link is built from the current data, so it reflects the same values
            // that were rendered.
            PendingIntent pendingIntent = new DefaultMainInformerDeepLinkBuilder().appendWeatherParams(
                    NotificationDeepLinkBuilder.forInformer("weather"), getData()
            ).createPendingIntent(context, 0);
            RemoteViewsUtils.setOnClickIntent(views,
                    R.id.searchlib_yandex_bar_informer_weather_container,
                    pendingIntent);
        }

        @Override
        public void render(Context context, RemoteViews views, boolean isContractedView) {
            super.render(context, views, isContractedView);
            if (config.areDeepLinksEnabled()) {
                addDeepLinks(context, views);
            }
        }

        @Override
        public boolean isValid() {
            if (!config.isDataRequired()) {
                return true;
            }

            WeatherInformerData data = getData();
            // isPresent only checks for null, so an empty image URL still passes. A temperature of
            // null or -274 fails. For example, temperature 5 with any non-null URL is valid.
            boolean isValid = data != null &&
                    MainInformers.isPresent(data.getImageUrl()) &&
                    MainInformers.isValidTemperature(data.getTemperature());

            return isValid;
        }
    }
}
