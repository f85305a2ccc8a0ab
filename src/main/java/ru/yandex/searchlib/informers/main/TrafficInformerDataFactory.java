/*
 * Builds traffic informer data. The no-argument instance is unbound, createFactory returns a new
 * instance bound to the given MainInformersResponse, and createInformerData turns one
 * TrafficInformerResponse into TrafficInformerDataImpl.
 */
package ru.yandex.searchlib.informers.main;

import com.yandex.searchlib.network2.Response;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerDataFactory;

public final class TrafficInformerDataFactory extends BaseInformerDataFactory {
    public TrafficInformerDataFactory() {
    }

    private TrafficInformerDataFactory(final MainInformersResponse response) {
        super(response);
    }

    @Override
    public final InformerData createInformerData(final Object response) {
        final TrafficInformerResponse trafficResponse = (TrafficInformerResponse) response;
        // The region comes from the bound response and is null for an unbound factory; any
        // argument other than a TrafficInformerResponse fails the cast.
        return new TrafficInformerDataImpl(trafficResponse,
                this.response != null ? this.response.getRegion() : null);
    }

    @Override
    public final InformerDataFactory createFactory(final Response partialResponse) {
        final MainInformersResponse response = (MainInformersResponse) partialResponse;
        return new TrafficInformerDataFactory(response);
    }
}
