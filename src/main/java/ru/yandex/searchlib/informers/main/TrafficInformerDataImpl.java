/*
 * Adapts a TrafficInformerResponse to BaseTrafficInformerData. Rate, icon, description and URL go
 * to the base class along with the region, while two extra values and the timestamp are kept here
 * and returned by the overrides.
 */
package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.region.Region;

final class TrafficInformerDataImpl extends BaseTrafficInformerData {
    private final Double primaryValue;

    private final Double secondaryValue;

    private final long timestamp;

    TrafficInformerDataImpl(final TrafficInformerResponse trafficInformerResponse,
                            final Region region) {
        super(
                trafficInformerResponse.getRate(),
                trafficInformerResponse.getIcon(),
                trafficInformerResponse.getDescription(),
                trafficInformerResponse.getUrl(),
                region);

        // The location (latitude, longitude) is a pair of nullable Doubles copied as they are and
        // exposed as getScore and getSpeed.
        this.primaryValue = trafficInformerResponse.getLatitude();
        this.secondaryValue = trafficInformerResponse.getLongitude();
        this.timestamp = trafficInformerResponse.getTimestamp();
    }

    @Override
    public final Double getScore() {
        // Null when the response carried no value, so callers must handle a null Double.
        return primaryValue;
    }

    @Override
    public final Double getSpeed() {
        // Follows the same nullable rule as getScore.
        return secondaryValue;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }
}
