/*
 * Reads and writes the temperature object nested inside weather JSON as a pair of "value" and
 * "unit" keys. readTemperature and writeTemperature share the same key constants, so the two stay
 * in step.
 */
package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import androidx.annotation.Keep;

import java.io.IOException;

import ru.yandex.searchlib.informers.main.Temperature;

/**
 * Keep stops the Android code shrinker from removing or renaming this class.
 */
@Keep
class WeatherJsonUtils {

    private static final String TEMPERATURE_VALUE_NAME = "value";
    private static final String UNIT_VALUE_NAME = "unit";

    /**
     * The private constructor blocks instantiation, so only the static methods are used.
     */
    private WeatherJsonUtils() {
    }

    /**
     * Either key may be missing, which leaves that Temperature argument null; unknown keys are
     * skipped.
     */
    static Temperature readTemperature(final JsonReader reader) throws IOException, JsonException {
        reader.beginObject();
        Integer value = null;
        String unit = null;
        while (reader.peek() != JsonToken.END_OBJECT) {
            final String name = reader.nextName();
            switch (name) {
            case TEMPERATURE_VALUE_NAME:
                value = reader.nextInt();
                break;
            case UNIT_VALUE_NAME:
                unit = JsonHelper.readStringOrNull(reader);
                break;
            default:
                reader.skipValue();
                break;
            }
        }
        reader.endObject();
        return new Temperature(value, unit);
    }

    /**
     * Writes the named object into an object the caller has already opened. "value" is left out
     * when null, while "unit" is always written from getText.
     */
    static void writeTemperature(final JsonWriter writer, final Temperature temperature, final String objectName) throws IOException {
        final JsonWriter temperatureWriter = writer.name(objectName).beginObject();
        final Integer value = temperature.getValue();
        if (value != null) {
            temperatureWriter.name(TEMPERATURE_VALUE_NAME).value(value);
        }
        temperatureWriter
                .name(UNIT_VALUE_NAME).value(temperature.getText())
                .endObject();
    }
}
