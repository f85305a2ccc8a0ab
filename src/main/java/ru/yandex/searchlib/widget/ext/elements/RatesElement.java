/*
 * Currency rate element for the widget, built as either a USD or a EUR element from shared rates
 * data. The constructor wraps the data so that the base class, the renderer and the deep link
 * builder see only the chosen currency. The usd flag then selects the name, icon, colors, layout,
 * container id and deep link value. The nested renderer inflates a text sub-layout into the
 * currency's container before handing off to the standard rates rendering.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import ru.yandex.searchlib.deeplinking.DefaultMainInformerDeepLinkBuilder;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerViewRenderer;
import ru.yandex.searchlib.informers.main.RatesInformerData;
import ru.yandex.searchlib.informers.main.RatesInformerViewRenderer;
import ru.yandex.searchlib.widget.ext.R;

public class RatesElement extends BaseInformerWidgetElement<RatesInformerData> {

    /**
     * True for the USD element and false for EUR. It is fixed at construction and copied into the
     * wrapper data and the renderer.
     */
    private final boolean usd;

    private RatesElement(final RatesInformerData data, final boolean usd) {
        // BaseInformerWidgetElement stores the wrapper, not the raw data, so createPendingIntent
        // and createViewRenderer both receive it.
        super(new WidgetRatesInformerData(data, usd));
        this.usd = usd;
    }

    public static RatesElement createUsd(final RatesInformerData data) {
        return new RatesElement(data, true);
    }

    public static RatesElement createEur(final RatesInformerData data) {
        return new RatesElement(data, false);
    }

    @Override
    protected final PendingIntent createPendingIntent(final Context context, final RatesInformerData data, final int widgetId) {
        // The same value names the informer in the deep link and is passed to appendRatesUrl.
        final String linkValue = usd ? "rates_usd" : "rates_eur";
        final WidgetDeepLinkBuilder deepLinkBuilder = WidgetDeepLinkBuilder.informer(linkValue, widgetId);
        return new DefaultMainInformerDeepLinkBuilder().appendRatesUrl(deepLinkBuilder, data, linkValue).createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected final InformerViewRenderer createViewRenderer(final Context context, final RatesInformerData data) {
        return new WidgetRatesInformerViewRenderer(data, usd);
    }

    @Override
    public String getName() {
        return usd ? "RatesUSD" : "RatesEUR";
    }

    @Override
    public int getIconRes() {
        return usd ? R.drawable.searchlib_widget_rates_usd : R.drawable.searchlib_widget_rates_eur;
    }

    @Override
    protected final int getBackgroundColorRes() {
        return usd ? R.color.searchlib_widget_preview_element_rates_usd_background
                    : R.color.searchlib_widget_preview_element_rates_eur_background;
    }

    @Override
    protected final int getTitleRes() {
        return usd ? R.string.searchlib_widget_preferences_element_rates_usd_title
                : R.string.searchlib_widget_preferences_element_rates_eur_title;
    }

    @Override
    protected final int getLayoutRes() {
        return usd ? R.layout.searchlib_widget_rates_element_usd
                : R.layout.searchlib_widget_rates_element_eur;
    }

    @Override
    protected final int getContainerId() {
        return usd ? R.id.rates_widget_usd : R.id.rates_widget_eur;
    }

    /**
     * Renderer that swaps in widget-specific currency and trend icons and binds only the element's
     * own currency.
     */
    static class WidgetRatesInformerViewRenderer extends RatesInformerViewRenderer {

        private final boolean usd;

        WidgetRatesInformerViewRenderer(final RatesInformerData data, final boolean usd) {
            super(data);
            this.usd = usd;
        }

        @Override
        protected int getCurrencyIconId(final Context context, final String currencyName) {
            // currencyName is ignored here; the icon follows the element's currency.
            return usd ? R.drawable.searchlib_widget_rates_usd : R.drawable.searchlib_widget_rates_eur;
        }

        @Override
        protected int getTrendIconId(final String trend) {
            // trend must be non-null, because a switch on a null String throws
            // NullPointerException. Any value other than UPWARD or DOWNWARD yields 0.
            switch (trend) {
                case "UPWARD": return R.drawable.searchlib_widget_rates_trend_up;
                case "DOWNWARD": return R.drawable.searchlib_widget_rates_trend_down;
                default: return 0;
            }
        }

        @Override
        protected void bindRate(
                final Context context,
                final RemoteViews views,
                final RatesViewIdsHolder ids,
                final String currencyName,
                final Float currencyRate,
                final String currencyRateString,
                final String currencyTrend) {
            final int layout;
            final int containerId;
            // A rate for the other currency, or for any other name, returns here without touching
            // the views or calling super.
            if (usd && "USD".equals(currencyName)) {
                layout = R.layout.searchlib_widget_rates_element_usd_text;
                containerId = R.id.rates_widget_usd_text;
            } else if (!usd && "EUR".equals(currencyName)) {
                layout = R.layout.searchlib_widget_rates_element_eur_text;
                containerId = R.id.rates_widget_eur_text;
            } else {
                return;
            }

            // RemoteViews.addView appends, so the container is cleared first. Without this, each
            // bind of the same RemoteViews would stack another text layout.
            views.removeAllViews(containerId);
            views.addView(containerId, new RemoteViews(context.getPackageName(), layout));

            // Passes the unchanged arguments to the base rendering once the text sub-layout has
            // been added.
            super.bindRate(context, views, ids, currencyName, currencyRate, currencyRateString, currencyTrend);
        }
    }

    /**
     * Filtering view of RatesInformerData that exposes only the USD rate or only the EUR rate; the
     * wrapped data may be null.
     */
    static class WidgetRatesInformerData implements RatesInformerData {
        private final RatesInformerData data;
        private final boolean usd;

        WidgetRatesInformerData(final RatesInformerData data, final boolean usd) {
            this.data = data;
            this.usd = usd;
        }

        @Override
        public CurrencyRate getRate(final String currencyName) {
            // Null wrapped data yields no rate for any currency.
            if (data == null) {
                return null;
            }
            // For example, a USD wrapper asked for "EUR" returns null even if the wrapped data
            // holds a EUR rate.
            if (usd && "USD".equals(currencyName)) {
                return data.getRate("USD");
            } else if (!usd && "EUR".equals(currencyName)) {
                return data.getRate("EUR");
            } else {
                return null;
            }
        }

        @Override
        public long getTimestamp() {
            // With no wrapped data the timestamp is Long.MAX_VALUE.
            return data != null ? data.getTimestamp() : Long.MAX_VALUE;
        }
    }
}
