package ru.yandex.searchlib.informers.main;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

import ru.yandex.searchlib.informers.Regional;
import ru.yandex.searchlib.region.Region;

/**
 * Base class to provide data for rates informer
 */
public abstract class BaseRatesInformerData implements Regional, RatesInformerData {
    private final Region region;
    /**
     * Keyed by the upper-cased currency code. Holds at most the two rates passed to the
     * constructor.
     */
    private final Map<String, CurrencyRate> currencyRates = new ArrayMap<String, CurrencyRate>(2);

    /**
     * Build currency rates data
     *
     * @param usdCode             code of USD currency
     * @param usdValue            value of USD currency
     * @param usdTrend            trend of USD currency
     * @param usdFormat           format to render USD currency
     * @param usdNote note for USD currency
     * @param eurCode             code of EUR currency
     * @param eurValue            value of EUR currency
     * @param eurTrend            trend of EUR currency
     * @param eurFormat           format to render EUR currency
     * @param eurNote note for EUR currency
     * @param region              region to provide rates for
     */
    protected BaseRatesInformerData(String usdCode, Float usdValue, String usdTrend,
                                    String usdFormat,
                                    String usdNote,
                                    String eurCode, Float eurValue, String eurTrend,
                                    String eurFormat,
                                    String eurNote,
                                    Region region) {
        this(CurrencyRateImpl.create(usdCode, usdValue, usdFormat, usdTrend, usdNote),
                CurrencyRateImpl.create(eurCode, eurValue, eurFormat, eurTrend, eurNote), region);
    }

    /**
     * Build currency rates data
     *
     * @param usdRate the usd rates
     * @param eurRate the eur rates
     * @param region  region to provide rates for
     */
    protected BaseRatesInformerData(CurrencyRate usdRate, CurrencyRate eurRate, Region region) {
        // A rate with the same code as an earlier one replaces it, so the EUR argument wins if
        // both carry one code.
        putRate(usdRate);
        putRate(eurRate);
        this.region = region;
    }

    private void putRate(CurrencyRate rate) {
        // CurrencyRateImpl.create returns null for an empty code, and that rate is silently
        // skipped here.
        if (rate != null) {
            currencyRates.put(rate.getCode(), rate);
        }
    }

    @Override
    public CurrencyRate getRate(String code) {
        return currencyRates.get(code);
    }

    @Override
    public Region getRegion() {
        return region;
    }

    public static final class CurrencyRateImpl implements CurrencyRate {

        private final String code;
        private final Float value;
        private final String format;
        private final String trend;
        private final String note;

        private CurrencyRateImpl(String code, Float value, String format, String trend,
                                 String note) {
            // Codes are upper-cased so that lookups like getRate("USD") match whatever case the
            // source used.
            this.code = code.toUpperCase();
            this.value = value;
            this.format = format;
            // A null trend becomes "ZERO", which the renderer treats as no trend icon.
            this.trend = (trend != null)
                ? trend.toUpperCase()
                : "ZERO";
            this.note = note;
        }

        public static CurrencyRate create(String code, Float value, String format, String trend,
                                          String note) {
            // A null or empty code yields null instead of a rate, since the rate map cannot be
            // keyed without a code.
            if (TextUtils.isEmpty(code)) {
                return null;
            }
            return new CurrencyRateImpl(code, value, format, trend, note);
        }

        @Override
        public final String getCode() {
            return code;
        }

        @Override
        public final Float getValue() {
            return value;
        }

        @Override
        public final String getFormat() {
            return format;
        }

        @Override
        public final String getTrend() {
            return trend;
        }

        @Override
        public final String getNote() {
            return note;
        }
    }
}
