/*
 * Adapts a RatesInformerResponse to BaseRatesInformerData by pulling five fields from each of the
 * first two rate items and keeping the response timestamp. Each field goes through a small helper
 * that looks the item up by index and yields null when that item is missing, so a response with
 * fewer than two items still builds.
 */
package ru.yandex.searchlib.informers.main;

import java.util.List;

import ru.yandex.searchlib.region.Region;

final class RatesInformerDataImpl extends BaseRatesInformerData {
    private final long timestamp;

    RatesInformerDataImpl(final RatesInformerResponse ratesInformerResponse, final Region region) {
        // Items 0 and 1 fill the first and second groups of five arguments; with a single item,
        // every second-group argument is null.
        super(getItemName(ratesInformerResponse, 0),
                getItemRate(ratesInformerResponse, 0),
                getItemCode(ratesInformerResponse, 0),
                getItemSymbol(ratesInformerResponse, 0),
                getItemChange(ratesInformerResponse, 0),

                getItemName(ratesInformerResponse, 1),
                getItemRate(ratesInformerResponse, 1),
                getItemCode(ratesInformerResponse, 1),
                getItemSymbol(ratesInformerResponse, 1),
                getItemChange(ratesInformerResponse, 1),
                region);

        this.timestamp = ratesInformerResponse.getTimestamp();
    }

    private static String getItemName(final RatesInformerResponse ratesResponse, final int i) {
        final RatesInformerResponse.RatesItem ratesItem = getItem(ratesResponse, i);
        // The helpers pass item fields to the base constructor as code, value, trend, format and
        // note, in that order, each null when the item is absent.
        return ratesItem != null ? ratesItem.getCode() : null;
    }

    private static Float getItemRate(final RatesInformerResponse ratesResponse, final int i) {
        final RatesInformerResponse.RatesItem ratesItem = getItem(ratesResponse, i);
        return ratesItem != null ? ratesItem.getValue() : null;
    }

    private static String getItemCode(final RatesInformerResponse ratesResponse, final int i) {
        final RatesInformerResponse.RatesItem ratesItem = getItem(ratesResponse, i);
        return ratesItem != null ? ratesItem.getTrend() : null;
    }

    private static String getItemSymbol(final RatesInformerResponse ratesResponse, final int i) {
        final RatesInformerResponse.RatesItem ratesItem = getItem(ratesResponse, i);
        return ratesItem != null ? ratesItem.getFormat() : null;
    }

    private static String getItemChange(final RatesInformerResponse ratesResponse, final int i) {
        final RatesInformerResponse.RatesItem ratesItem = getItem(ratesResponse, i);
        return ratesItem != null ? ratesItem.getNote() : null;
    }

    private static RatesInformerResponse.RatesItem getItem(final RatesInformerResponse response,
                                                           final int idx) {
        // Only the upper bound is checked, and callers pass just 0 or 1; an empty list gives null
        // for both indexes.
        final List<RatesInformerResponse.RatesItem> items = response.getItems();
        if (idx < items.size()) {
            return items.get(idx);
        }
        return null;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }
}
