/*
 * Holds the traffic block of the main informers response: a level, an upper-case colour, a
 * description, a link and an optional position.
 */
package ru.yandex.searchlib.informers.main;

public class TrafficInformerResponse extends MainInformerResponse {

    /**
     * The traffic level; isValid accepts the block only when MainInformers.isValidLevel passes for
     * it.
     */
    private final int rate;

    /**
     * The traffic colour ("GREEN", "YELLOW", "RED", ...), upper case.
     */
    private final String icon;

    private final String description;

    private final String url;

    /**
     * Boxed, so it can be null when the block carries no position; the same holds for longitude.
     */
    private final Double latitude;

    private final Double longitude;

    public TrafficInformerResponse(final int rate, final String icon, final String description,
                                   final String url, final Double latitude, final Double longitude,
                                   final long timestamp) {
        super(timestamp);
        this.rate = rate;
        this.icon = icon;
        this.description = description;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean isValid() {
        // Only the level and the colour decide validity; the description, the link and the
        // coordinates are not checked.
        return MainInformers.isValidLevel(rate) && MainInformers.isValidColor(icon);
    }

    @Override
    public String getInformerId() {
        // A fixed id, so any map keyed by informer id files every traffic block under the same
        // key.
        return "traffic";
    }

    public int getRate() {
        return rate;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
