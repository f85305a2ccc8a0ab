package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.TtlProvider;

public interface RatesInformerData extends InformerData, TtlProvider {

    /**
     * @param code currency code, "USD" or "EUR"
     * @return the rate, or null when the data has none for the code
     */
    CurrencyRate getRate(String code);

    interface CurrencyRate {
        String getCode();

        Float getValue();

        String getFormat();

        String getTrend();

        String getNote();
    }
}
