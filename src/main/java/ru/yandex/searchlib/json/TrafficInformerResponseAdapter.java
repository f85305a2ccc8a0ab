/*
 * Converts a traffic informer response between JSON and TrafficInformerResponse. readResponse
 * loops over the top-level object, reading "ttl" directly and taking icon, description, rate, url
 * and coordinates from the "data" object. It builds the response once the closing brace is reached
 * and leaves that brace unconsumed. writeResponse opens its own object, adds the base-class fields
 * via writeFields and mirrors the same "data" layout.
 */
package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.informers.InformerResponse;
import ru.yandex.searchlib.informers.main.TrafficInformerResponse;

class TrafficInformerResponseAdapter extends BaseInformerResponseAdapter {

    @Override
    public String getName() {
        return "traffic";
    }

    @Override
    public String getId() {
        return "traffic";
    }

    @Override
    public InformerResponse readResponse(final JsonReader reader) throws IOException, JsonException {
        // Each field stays null when its key is missing, and an unknown key in either object is
        // skipped.
        String icon = null;
        String description = null;
        String url = null;
        Double latitude = null;
        Double longitude = null;

        long ttl = Long.MAX_VALUE;

        // -1 remains the rate when "data" has no "rate" key.
        int rate = -1;
        while (reader.peek() != JsonToken.END_OBJECT) {
            final String name = reader.nextName();
            switch (name) {
                case "data":
                    reader.beginObject();
                    while (reader.peek() != JsonToken.END_OBJECT) {
                        final String infoName = reader.nextName();
                        switch (infoName) {
                            case "icon":
                                final String iconLower = JsonHelper.readStringOrNull(reader);
                                // The icon name is stored upper-cased, so "green" becomes "GREEN";
                                // a JSON null stays null.
                                icon = iconLower != null ? iconLower.toUpperCase() : null;
                                break;

                            case "description":
                                description = JsonHelper.readStringOrNull(reader);
                                break;

                            case "rate":
                                rate = reader.nextInt();
                                break;

                            case "url":
                                url = JsonHelper.readStringOrNull(reader);
                                break;

                            case "latitude":
                                // Coordinates are boxed so that an absent key can be told apart
                                // from 0.0.
                                latitude = reader.nextDouble();
                                break;

                            case "longitude":
                                longitude = reader.nextDouble();
                                break;

                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    break;

                case "ttl":
                    // Seconds are converted to milliseconds, so 300 becomes 300000; without a
                    // "ttl" key Long.MAX_VALUE is kept.
                    ttl = TimeUnit.SECONDS.toMillis(reader.nextLong());
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        return new TrafficInformerResponse(rate, icon, description, url, latitude, longitude, ttl);
    }

    @Override
    public void writeResponse(final JsonWriter writer, final InformerResponse response) throws IOException {
        final TrafficInformerResponse trafficResponse = (TrafficInformerResponse) response;
        writer.beginObject();
        writeFields(writer, trafficResponse);
        writer.name("data");
        writer.beginObject()
                .name("description").value(trafficResponse.getDescription())
                .name("icon").value(trafficResponse.getIcon())
                .name("rate").value(trafficResponse.getRate())
                .name("url").value(trafficResponse.getUrl());

        // latitude and longitude are written only when set, so a response read without coordinates
        // reads back with them still null.
        final Double latitude = trafficResponse.getLatitude();
        if (latitude != null) {
            writer.name("latitude").value(latitude);
        }
        final Double longitude = trafficResponse.getLongitude();
        if (longitude != null) {
            writer.name("longitude").value(longitude);
        }
        writer.endObject();
        writer.endObject();
    }
}
