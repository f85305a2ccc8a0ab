/*
 * Parses the navigation server's JSON reply into a NavigationResponse and only reads, since both
 * toJson forms throw UnsupportedOperationException. fromJson requires "query" as the first key
 * with a non-null value, then accepts up to KNOWN_KEYS.length further keys in any order. It sends
 * "soft" to readPackages and "general_soft" to readGeneralTitles, which calls
 * readGeneralTitlesGroup for each element. Unlike the informer adapters, it rejects unknown keys
 * instead of skipping them.
 */
package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.searchlib.navigation.NavigationResponse;

/**
 * Server response adapter from JsonReader.
 */
class YandexJsonReaderNavigationResponseJsonAdapter implements JsonAdapter {

    /**
     * The array's length caps how many keys after "query" fromJson will read, one per expected
     * key.
     */
    private static final String[] KNOWN_KEYS = {
            "url",
            "soft",
            "general_soft",
    };

    private static List<NavigationResponse.GeneralTitlesGroup> readGeneralTitles(final JsonReader reader) throws IOException, JsonException {
        reader.beginArray();
        final List<NavigationResponse.GeneralTitlesGroup> items = new ArrayList<>();
        while (reader.hasNext() && reader.peek() != JsonToken.END_ARRAY) {
            items.add(readGeneralTitlesGroup(reader));
        }
        reader.endArray();
        return items;
    }

    /**
     * Each group object must hold "group" and then "titles" in that order; titles is an array of
     * strings, possibly empty.
     */
    private static NavigationResponse.GeneralTitlesGroup readGeneralTitlesGroup(final JsonReader reader) throws IOException, JsonException {
        reader.beginObject();
        JsonHelper.readNameOrThrow(reader, "group");
        final String group = reader.nextString();

        JsonHelper.readNameOrThrow(reader, "titles");
        reader.beginArray();
        final List<String> titles = new ArrayList<>();
        while (reader.hasNext() && reader.peek() != JsonToken.END_ARRAY) {
            titles.add(reader.nextString());
        }
        reader.endArray();
        reader.endObject();
        return new NavigationResponse.GeneralTitlesGroup(group, titles);
    }

    /**
     * Each package object must contain "id" followed by "name" and nothing else, because endObject
     * fails on a leftover key.
     */
    private static List<NavigationResponse.Package> readPackages(final JsonReader reader) throws IOException, JsonException {
        reader.beginArray();
        final List<NavigationResponse.Package> packages = new ArrayList<>();
        while (reader.hasNext() && reader.peek() != JsonToken.END_ARRAY) {
            reader.beginObject();
            JsonHelper.readNameOrThrow(reader, "id");
            final String packageId = reader.nextString();
            JsonHelper.readNameOrThrow(reader, "name");
            final String packageName = reader.nextString();
            reader.endObject();
            packages.add(new NavigationResponse.Package(packageId, packageName));
        }
        reader.endArray();
        return packages;
    }

    @Override
    public Object fromJson(final InputStream inputStream) throws IOException, JsonException {
        final JsonReader reader = JsonHelper.fromStream(inputStream);
        JsonHelper.startWithBeginObject(reader);
        JsonHelper.readNameOrThrow(reader, "query");
        final String query = JsonHelper.readStringOrNull(reader);
        // A JSON null query is rejected here, after readNameOrThrow has checked the key.
        if (query == null) {
            throw new JsonException("Query is null");
        }
        String url = null;
        List<NavigationResponse.Package> packages = null;
        List<NavigationResponse.GeneralTitlesGroup> generalTitles = null;
        // The loop runs at most three times and stops early at the closing brace. With a duplicate
        // key, for example "url" twice plus "soft" and "general_soft", the fourth name is never
        // read and the final endObject fails.
        for (int i = 0; i < KNOWN_KEYS.length && reader.peek() == JsonToken.NAME; ++i) {
            final String name = reader.nextName();
            switch (name) {
                case "url":
                    url = JsonHelper.readStringOrNull(reader);
                    break;

                case "soft":
                    packages = readPackages(reader);
                    break;

                case "general_soft":
                    generalTitles = readGeneralTitles(reader);
                    break;

                default:
                    throw new JsonException("Unknown name: " + name);
            }
        }
        reader.endObject();
        // url, packages and generalTitles stay null for keys that were absent.
        return new NavigationResponse(query, url, packages, generalTitles);
    }

    @Override
    public String toJson(final Object src) throws IOException, JsonException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void toJson(final Object src, final OutputStream outputStream) throws IOException, JsonException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
