/*
 * Response for the currency informer, wrapping a list of rate items and the fetch timestamp. Each
 * item normalises the API trend word into an internal form at construction and can map it back
 * with getApiTrend.
 */
package ru.yandex.searchlib.informers.main;

import android.text.TextUtils;

import java.util.List;

public class RatesInformerResponse extends MainInformerResponse {
    private final List<RatesItem> items;

    public RatesInformerResponse(List<RatesItem> items, long timestamp) {
        super(timestamp);
        this.items = items;
    }

    @Override
    public boolean isValid() {
        // An empty list is invalid, and a single item with a null or empty code invalidates the
        // whole response.
        if (items.isEmpty()) {
            return false;
        }
        for (RatesItem rateItem : items) {
            if (TextUtils.isEmpty(rateItem.getCode())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getInformerId() {
        // This id is the key that MainInformersResponse.create stores the response under.
        return "currency";
    }

    public List<RatesItem> getItems() {
        return items;
    }

    public static class RatesItem {
        private final String code;
        private final Float value;
        // NB: internal representation differs from the one stored in response (API).
        private final String trend;
        private final String format;
        private final String note;

        public RatesItem(String code, Float value, String trend, String format, String note) {
            this.code = code;
            this.value = value;
            // Adjust trend to internal representation
            this.trend = "DOWNWARDS".equalsIgnoreCase(trend)
                    ? "DOWNWARD"
                    : "UPWARDS".equalsIgnoreCase(trend)
                        ? "UPWARD"
                        : "ZERO";
            this.format = format;
            this.note = note;
        }

        public String getCode() {
            return code;
        }

        public Float getValue() {
            return value;
        }

        public String getTrend() {
            return trend;
        }

        public String getApiTrend() {
            // NB: adjust trend to API representation.
            switch (trend)  {
                case "UPWARD":
                    return "UPWARDS";

                case "DOWNWARD":
                    return "DOWNWARDS";

                default:
                    return null;
            }
        }

        public String getFormat() {
            return format;
        }

        public String getNote() {
            return note;
        }
    }
}
