/*
 * Builds the notification-bar renderer for the rates informer. createRenderer casts the generic
 * data to RatesInformerData and pairs it with the notification config. Rendering goes through the
 * inherited two-slot rates layout; when the config enables deep links, each of the two currency
 * containers then gets its own click intent. Validity depends on the config: if data is not
 * required the renderer is always valid; otherwise at least one of USD or EUR needs a non-null
 * value.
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

public final class BarRatesInformerViewRendererFactory implements InformerViewRendererFactory {

    @Override
    public final InformerViewRenderer createRenderer(Context context, NotificationConfig config, InformerData data) {
        // The cast throws ClassCastException when another informer's data is passed in; a null
        // data reference passes through and is handled later by isValid and render.
        RatesInformerData ratesData = (RatesInformerData) data;
        return new BarRatesInformerViewRenderer(config, ratesData);
    }

    static class BarRatesInformerViewRenderer extends RatesInformerViewRenderer {
        private final NotificationConfig config;

        BarRatesInformerViewRenderer(NotificationConfig config, RatesInformerData data) {
            super(data);
            this.config = config;
        }

        void addDeepLinks(Context context, RemoteViews views) {
            DefaultMainInformerDeepLinkBuilder builder =
                    new DefaultMainInformerDeepLinkBuilder();
            // Both builds use the same builder instance, differing only in the informer key. The
            // USD intent goes to the first container and the EUR intent to the second, matching
            // the USD, EUR slot order in RatesInformerViewRenderer.
            PendingIntent usdPendingIntent = builder.appendRatesUrl(
                    NotificationDeepLinkBuilder.forInformer("rates_usd"),
                    getData(), "rates_usd"
            ).createPendingIntent(context, 0);
            PendingIntent eurPendingIntent = builder.appendRatesUrl(
                    NotificationDeepLinkBuilder.forInformer("rates_eur"),
                    getData(), "rates_eur"
            ).createPendingIntent(context, 0);
            RemoteViewsUtils.setOnClickIntent(views,
                    R.id.searchlib_yandex_bar_informer_rates_first_container,
                    usdPendingIntent);
            RemoteViewsUtils.setOnClickIntent(views,
                    R.id.searchlib_yandex_bar_informer_rates_second_container,
                    eurPendingIntent);
        }

        @Override
        public void render(Context context, RemoteViews views, boolean isContractedView) {
            // The base layout is bound first, and click intents are only added on top of it, so
            // with deep links disabled the containers get no click intent from this renderer.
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
            RatesInformerData data = getData();
            boolean isValid = false;

            if (data != null) {
                RatesInformerData.CurrencyRate usdRate = data.getRate("USD");
                RatesInformerData.CurrencyRate eurRate = data.getRate("EUR");
                // One usable currency is enough. For example, if USD is absent and EUR has value
                // 92.5, the result is true; if both are absent, or both have null values, the
                // result is false.
                isValid = (usdRate != null && usdRate.getValue() != null) ||
                        (eurRate != null && eurRate.getValue() != null);
            }

            return isValid;
        }
    }
}
