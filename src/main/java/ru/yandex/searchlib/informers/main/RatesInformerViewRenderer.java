/*
 * Renders USD and EUR rates into two fixed RemoteViews slots. render walks the currency list,
 * reads each rate from the data, and calls bindRate for the matching slot. A missing rate or value
 * is bound as a dash with no trend icon rather than hiding the slot. bindRate makes the slot
 * visible, sets the formatted value, then resolves the currency and trend icons by name, hiding
 * the trend view when no icon matches. Subclasses can override the protected icon, format and bind
 * hooks.
 */
package ru.yandex.searchlib.informers.main;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.informers.BaseInformerViewRenderer;

public class RatesInformerViewRenderer extends BaseInformerViewRenderer {
    /**
     * Parallel to viewIds: currencies[i] is always drawn into viewIds[i].
     */
    private static final String[] currencies = {"USD", "EUR"};
    /**
     * The first slot carries the divider between the two slots; the second slot has no divider
     * view, so it uses 0.
     */
    private static final RatesViewIdsHolder[] viewIds = {
            new RatesViewIdsHolder(
                    R.id.yandex_bar_rates_first_currency,
                    R.id.yandex_bar_rates_first_value,
                    R.id.yandex_bar_rates_first_trend,
                    R.id.yandex_bar_rates_divider
            ),
            new RatesViewIdsHolder(
                    R.id.yandex_bar_rates_second_currency,
                    R.id.yandex_bar_rates_second_value,
                    R.id.yandex_bar_rates_second_trend,
                    0
            )
    };

    private final RatesInformerData data;

    public RatesInformerViewRenderer(RatesInformerData data) {
        this.data = data;
    }

    static String formatRate(Context context, double value, String format) {
        String formatedValue = null;
        // A format is exactly two characters: a decimal separator followed by a one-digit
        // precision. For example, ",2" gives pattern "0.00" with ',' as the separator, so 3.14159
        // becomes "3,14". ".0" gives pattern "0", so 3.6 becomes "4".
        if (format != null && format.length() == 2) {

            try {
                char decimalSeparator = format.charAt(0);
                // A non-digit second character makes parseInt throw; the catch below then leaves
                // the value null, which triggers the fallback.
                int precision = Integer.parseInt(format.substring(1));
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator(decimalSeparator);
                StringBuilder builder = new StringBuilder();
                // The leading "0" guarantees at least one integer digit, so 0.5 with ",2" prints
                // "0,50" rather than ",50".
                builder.append("0");
                if (precision != 0) {
                    builder.append('.');
                    for (int i = 0; i < precision; i++) {
                        builder.append('0');
                    }
                }
                DecimalFormat decimalFormat = new DecimalFormat(builder.toString(), symbols);
                formatedValue = decimalFormat.format(value);
            } catch (Exception e) {
                // do nothing, formatted value will be null
            }
        }
        if (formatedValue == null) {
            // Used for a null format, a format of any other length, or a parse failure; the value
            // is passed as the format argument of the string resource.
            formatedValue = context.getString(R.string.searchlib_rates_currency_mask, value);
        }
        return formatedValue;
    }

    /**
     * Hides both slots and the additional divider, leaving no rate visible until render binds them
     * again.
     */
    public static void resetViews(RemoteViews views) {
        for (RatesViewIdsHolder holder : viewIds) {
            setHolderVisibility(views, holder, false);
        }
        views.setViewVisibility(R.id.yandex_bar_rates_additional_divider, View.GONE);
    }

    private static void setHolderVisibility(RemoteViews views, RatesViewIdsHolder holder,
            boolean visible) {

        int visibility = visible ? View.VISIBLE : View.GONE;
        views.setViewVisibility(holder.currencyViewId, visibility);
        views.setViewVisibility(holder.valueViewId, visibility);
        views.setViewVisibility(holder.trendViewId, visibility);
        views.setViewVisibility(holder.dividerViewId, visibility);
    }

    /**
     * Get id of currency icon to display.
     * Used in bindRate.
     *
     * @see #bindRate(Context, RemoteViews, RatesViewIdsHolder, String, Float, String, String)
     */
    protected int getCurrencyIconId(Context context, String currency) {
        // For example, "USD" looks up drawable "searchlib_ic_currency_usd". getIdentifier returns
        // 0 when no such drawable exists, and bindRate then leaves the currency image untouched.
        String iconName = "searchlib_ic_currency_" + currency.toLowerCase();
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /**
     * Get id of status icon for trend to display.
     * Used in bindRate.
     *
     * @see #bindRate(Context, RemoteViews, RatesViewIdsHolder, String, Float, String, String)
     */
    protected int getTrendIconId(String trend) {
        int iconId;

        // Expects the internal uppercase form, such as "UPWARD" or "DOWNWARD"; any other value,
        // including "ZERO", maps to 0. A null trend would throw here, which is why render passes
        // "ZERO" for missing rates.
        switch (trend) {
            case "UPWARD":
                iconId = R.drawable.searchlib_bar_rates_trend_up;
                break;

            case "DOWNWARD":
                iconId = R.drawable.searchlib_bar_rates_trend_down;
                break;

            default:
                iconId = 0;
        }

        return iconId;
    }

    /**
     * Format currency value to display
     *
     * @see #bindRate(Context, RemoteViews, RatesViewIdsHolder, String, Float, String, String)
     */
    protected String formatValue(Context context, Float value, String format) {
        // A missing value shows an em dash instead of reaching formatRate, where unboxing null
        // would throw.
        return (value == null)
            ? "\u2014"
            : formatRate(context, value, format);
    }

    /**
     * Set currency value to views. Called from bindRate
     *
     * @see #bindRate(Context, RemoteViews, RatesViewIdsHolder, String, Float, String, String)
     */
    void bindValue(Context context,
            RemoteViews views,
            RatesViewIdsHolder holder,
            Float value,
            String format
    ) {
        String formatedValue = formatValue(context, value, format);
        views.setTextViewText(holder.valueViewId, formatedValue);
        // The text color is set again on every bind, so each slot's value uses the bar text color.
        views.setTextColor(
                holder.valueViewId, ContextCompat.getColor(context, R.color.searchlib_bar_text)
        );
    }

    protected void bindRate(Context context,
            RemoteViews views,
            RatesViewIdsHolder holder,
            String currency,
            Float value,
            String format,
            String trend
    ) {
        // All four slot views are made visible first; the trend view may be hidden again below
        // when no icon is found.
        setHolderVisibility(views, holder, true);
        bindValue(context, views, holder, value, format);

        int iconId = getCurrencyIconId(context, currency);
        if (iconId != 0) {
            views.setImageViewResource(holder.currencyViewId, iconId);
        }

        iconId = getTrendIconId(trend);
        if (iconId != 0) {
            views.setImageViewResource(holder.trendViewId, iconId);
            views.setViewVisibility(holder.trendViewId, View.VISIBLE);
        } else {
            views.setViewVisibility(holder.trendViewId, View.GONE);
        }
    }

    /**
     * @see ru.yandex.searchlib.informers.InformerViewRenderer#render(Context, RemoteViews, boolean)
     */
    @Override
    public void render(Context context, RemoteViews views, boolean isContractedView) {
        // Example: if the data holds only USD 92.5 with format ",2", slot one shows "92,50" with
        // its trend icon. Slot two gets "EUR", a null value shown as an em dash, and "ZERO", which
        // hides its trend view.
        for (int i = 0; i < currencies.length; i++) {
            String currency = currencies[i];
            RatesInformerData.CurrencyRate rateData = (data != null) ? data.getRate(currency) : null;
            if (rateData != null && rateData.getValue() != null) {
                // Uses the rate's own code for the icon lookup; CurrencyRateImpl uppercases codes,
                // so it matches the key it was found by.
                bindRate(context, views, viewIds[i], rateData.getCode(), rateData.getValue(),
                        rateData.getFormat(), rateData.getTrend());
            } else {
                bindRate(context, views, viewIds[i], currency, null, null, "ZERO");
            }
        }
        // The contracted view hides the additional divider; the expanded view shows it.
        int dividerVisibility = isContractedView ? View.GONE : View.VISIBLE;
        views.setViewVisibility(R.id.yandex_bar_rates_additional_divider, dividerVisibility);
    }

    protected RatesInformerData getData() {
        return data;
    }

    /**
     * Groups the view ids of one currency slot so one slot can be shown, hidden or bound as a
     * unit.
     */
    public static class RatesViewIdsHolder {
        final int currencyViewId;
        final int valueViewId;
        final int trendViewId;
        final int dividerViewId;

        RatesViewIdsHolder(int currencyViewId, int valueViewId, int trendViewId, int dividerViewId) {
            this.currencyViewId = currencyViewId;
            this.valueViewId = valueViewId;
            this.trendViewId = trendViewId;
            this.dividerViewId = dividerViewId;
        }
    }
}
