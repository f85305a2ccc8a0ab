/*
 * Converts a weather informer response between JSON and WeatherInformerResponse. readResponse
 * scans the top-level object for "data" and "ttl", hands the nested "t1" object to
 * WeatherJsonUtils.readTemperature, and reads the other fields by their JSON keys. writeResponse
 * writes the same keys under "data" and uses WeatherJsonUtils.writeTemperature for "t1". As in the
 * other informer adapters, the reader must already be inside the top-level object.
 */
package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.informers.InformerResponse;
import ru.yandex.searchlib.informers.main.Temperature;
import ru.yandex.searchlib.informers.main.WeatherInformerResponse;

class WeatherInformerResponseAdapter extends BaseInformerResponseAdapter {

    @Override
    public String getName() {
        return "weather";
    }

    @Override
    public String getId() {
        return "weather";
    }

    @Override
    public InformerResponse readResponse(final JsonReader reader) throws IOException, JsonException {
        Temperature temperature = null;
        String description = null;
        String imageUrl = null;
        String summary = null;
        Integer feelsLike = null;

        long ttl = Long.MAX_VALUE;

        while (reader.peek() != JsonToken.END_OBJECT) {
            final String name = reader.nextName();
            if ("data".equals(name)) {
                reader.beginObject();
                while (reader.peek() != JsonToken.END_OBJECT) {
                    final String name1 = reader.nextName();
                    // Each JSON key fills a field with a different name: "iv3u1" fills
                    // description, "important_info" fills imageUrl, "now_url" fills summary and
                    // "geoid" fills feelsLike. writeResponse uses the same pairs.
                    switch (name1) {
                        case "t1":
                            temperature = WeatherJsonUtils.readTemperature(reader);
                            break;

                        case "iv3u1":
                            description = JsonHelper.readStringOrNull(reader);
                            break;

                        case "important_info":
                            imageUrl = JsonHelper.readStringOrNull(reader);
                            break;

                        case "now_url":
                            summary = JsonHelper.readStringOrNull(reader);
                            break;

                        case "geoid":
                            // nextInt requires an integer token here, and feelsLike stays null
                            // when the key is absent.
                            feelsLike = reader.nextInt();
                            break;

                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } else if ("ttl".equals(name)) {
                // Seconds become milliseconds, so 1800 becomes 1800000; Long.MAX_VALUE remains
                // when there is no "ttl".
                ttl = TimeUnit.SECONDS.toMillis(reader.nextLong());
            } else {
                reader.skipValue();
            }
        }
        // A missing "t1" is replaced by Temperature.empty(), so the response never holds a null
        // temperature; writeTemperature dereferences it when writing.
        if (temperature == null) {
            temperature = Temperature.empty();
        }
        return new WeatherInformerResponse(temperature, description, imageUrl, summary, feelsLike, ttl);
    }

    @Override
    public void writeResponse(final JsonWriter writer, final InformerResponse response) throws IOException {
        final WeatherInformerResponse weatherResponse = (WeatherInformerResponse)response;
        writer.beginObject();
        writeFields(writer, weatherResponse);
        writer.name("data")
                .beginObject()
                .name("iv3u1").value(weatherResponse.getDescription())
                .name("important_info").value(weatherResponse.getImageUrl())
                .name("now_url").value(weatherResponse.getSummary());

        WeatherJsonUtils.writeTemperature(writer, weatherResponse.getTemperature(), "t1");

        // geoid is written only when feelsLike is set, so an absent value stays absent on the next
        // read.
        final Integer feelsLike = weatherResponse.getFeelsLike();
        if (feelsLike != null) {
            writer.name("geoid").value(feelsLike);
        }
        writer.endObject();
        writer.endObject();
    }
}
