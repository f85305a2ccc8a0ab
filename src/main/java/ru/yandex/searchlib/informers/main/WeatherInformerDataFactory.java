/*
 * Builds weather informer data. The unbound no-argument instance creates bound instances through
 * createFactory, and createInformerData wraps one WeatherInformerResponse with the bound
 * response's region.
 */
package ru.yandex.searchlib.informers.main;

import com.yandex.searchlib.network2.Response;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerDataFactory;

public final class WeatherInformerDataFactory extends BaseInformerDataFactory {
    public WeatherInformerDataFactory() {
    }

    private WeatherInformerDataFactory(final MainInformersResponse response) {
        super(response);
    }

    @Override
    public final InformerData createInformerData(final Object response) {
        final WeatherInformerResponse weatherResponse = (WeatherInformerResponse) response;
        // An unbound factory gives a null region; the argument must be a WeatherInformerResponse
        // or the cast throws.
        return new WeatherInformerDataImpl(weatherResponse,
                this.response == null ? null : this.response.getRegion());
    }

    @Override
    public final InformerDataFactory createFactory(final Response partialResponse) {
        final MainInformersResponse response = (MainInformersResponse) partialResponse;
        return new WeatherInformerDataFactory(response);
    }
}
