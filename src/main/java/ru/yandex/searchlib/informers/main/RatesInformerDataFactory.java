/*
 * Builds rates informer data. The public no-argument instance holds no response, createFactory
 * returns a new instance bound to the whole MainInformersResponse, and createInformerData wraps
 * one rates response together with the bound response's region.
 */
package ru.yandex.searchlib.informers.main;

import com.yandex.searchlib.network2.Response;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerDataFactory;

public final class RatesInformerDataFactory extends BaseInformerDataFactory {
    public RatesInformerDataFactory() {
    }

    private RatesInformerDataFactory(final MainInformersResponse response) {
        super(response);
    }

    @Override
    public final InformerData createInformerData(final Object response) {
        final RatesInformerResponse ratesResponse = (RatesInformerResponse) response;
        // Without a bound response the region is null; an argument that is not a
        // RatesInformerResponse fails the cast with ClassCastException.
        return new RatesInformerDataImpl(ratesResponse,
                this.response != null ? this.response.getRegion() : null);
    }

    @Override
    public final InformerDataFactory createFactory(final Response partialResponse) {
        final MainInformersResponse response = (MainInformersResponse) partialResponse;
        return new RatesInformerDataFactory(response);
    }
}
