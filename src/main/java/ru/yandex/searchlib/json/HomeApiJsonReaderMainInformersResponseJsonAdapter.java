/*
 * Converts the main informers response between a JSON stream and MainInformersResponse. A map from
 * block name to informer response adapter decides which blocks are parsed and written; the map
 * comes from the constructor, and createAdapters builds the standard one. Inside the "block"
 * value, an inner array of block names comes first, followed by one object per name in the same
 * order. Reading therefore pairs names with objects by position, and writing emits both from the
 * same map. Region id and name travel as the top-level "geo" and "city" fields.
 */
package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.yandex.searchlib.informers.CombinableInformersAdapter;
import ru.yandex.searchlib.informers.InformerResponse;
import ru.yandex.searchlib.informers.InformerResponseAdapter;
import ru.yandex.searchlib.informers.main.MainInformers;
import ru.yandex.searchlib.informers.main.MainInformersResponse;
import ru.yandex.searchlib.region.Region;

class HomeApiJsonReaderMainInformersResponseJsonAdapter
        implements CombinableInformersAdapter, JsonAdapter {

    /**
     * Keyed by the block name used in the JSON; each value parses and writes one informer's
     * object. The value's getName, not the key, is used to look up a response in
     * MainInformersResponse.
     */
    private final Map<String, InformerResponseAdapter> adapters;

    HomeApiJsonReaderMainInformersResponseJsonAdapter(Map<String, InformerResponseAdapter> adapters) {
        this.adapters = adapters;
    }

    @SuppressWarnings("WeakerAccess")
    static Map<String, InformerResponseAdapter> createAdapters() {
        // Every call builds new adapter instances, so maps from separate calls share no adapters;
        // the size argument only presizes the map.
        Map<String, InformerResponseAdapter> map =
                new ArrayMap<>(MainInformers.informerNames.size());
        InformerResponseAdapter trafficInformerResponseAdapter = new TrafficInformerResponseAdapter();
        map.put("traffic", trafficInformerResponseAdapter);
        InformerResponseAdapter weatherInformerResponseAdapter = new WeatherInformerResponseAdapter();
        map.put("weather", weatherInformerResponseAdapter);
        InformerResponseAdapter ratesInformerResponseAdapter = new RatesInformerResponseAdapter();
        map.put("stocks", ratesInformerResponseAdapter);
        return map;
    }

    /**
     * Read block names from json array.
     * @param reader {@link JsonReader}
     * @return block names.
     * @throws IOException If something goes wrong.
     */
    private static List<String> readBlockNames(JsonReader reader) throws IOException {
        List<String> blockNames = new ArrayList<>();
        reader.beginArray();
        while (reader.peek() != JsonToken.END_ARRAY) {
            blockNames.add(reader.nextString());
        }
        reader.endArray();
        return blockNames;
    }

    @Override
    public Map<String, InformerResponseAdapter> getDefaultAdapters() {
        return createAdapters();
    }

    @Override
    public Map<String, InformerResponseAdapter> getAdapters() {
        return adapters;
    }

    @Override
    public Object fromJson(InputStream stream) throws IOException, JsonException {
        // The reader wraps the caller's stream and is not closed here; startWithBeginObject reads
        // the opening brace leniently.
        JsonReader reader = JsonHelper.fromStream(stream);
        JsonHelper.startWithBeginObject(reader);
        // Stays null when the input has no "block" field, and that null is what
        // MainInformersResponse.create receives.
        List<InformerResponse> informerResponses = null;
        Integer regionId = null;
        String regionName = null;
        // Unknown top-level fields are skipped whole, so extra fields do not break parsing. The
        // root object's closing brace is not consumed.
        while (reader.hasNext() && reader.peek() != JsonToken.END_OBJECT) {
            String name = reader.nextName();
            switch (name) {
                case "geo":
                    regionId = reader.nextInt();
                    break;
                case "city":
                    regionName = reader.nextString();
                    break;
                case "block":
                    informerResponses = new ArrayList<>();
                    // Read block names and informer responses in turn
                    reader.beginArray();
                    // readBlockNames consumes the leading name array, then each name claims the
                    // next object. Example: [["weather","news"],{...},{...}] gives the first
                    // object to the weather adapter, while the second is consumed and dropped
                    // because "news" has no adapter.
                    for (String blockName : readBlockNames(reader)) {
                        reader.beginObject();
                        InformerResponse informerResponse = null;
                        InformerResponseAdapter<InformerResponse> adapter =
                                adapters.get(blockName);
                        if (adapter != null) {
                            informerResponse = adapter.readResponse(reader);
                        }
                        // Consumes whatever fields the adapter left, or every field when no
                        // adapter matched, so endObject succeeds and the next name lines up with
                        // the next object.
                        JsonHelper.skipUntilEndObject(reader);  // skip until }
                        reader.endObject();
                        if (informerResponse != null) {
                            // add only responses that a known adapter has parsed
                            informerResponses.add(informerResponse);
                        }
                    }
                    // Drops objects beyond the listed names, so an array longer than the name list
                    // still leaves the reader at its closing bracket.
                    JsonHelper.skipUntilEndArray(reader);  // skip until ]
                    reader.endArray();
                    break;
                default:
                    reader.skipValue();
            }
        }
        // Fields absent from the input arrive here as null.
        return MainInformersResponse.create(informerResponses, regionId, regionName);
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String toJson(Object object) throws IOException, JsonException {
        // Only the stream form of serialization is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public void toJson(Object object, OutputStream stream)
            throws IOException, JsonException {
        MainInformersResponse response = (MainInformersResponse) object;
        JsonWriter writer = JsonHelper.fromStream(stream);
        writer.beginObject();

        // Write block names and informer responses in turn
        writer.name("block");
        // The outer array holds the name list followed by the response objects, the layout
        // fromJson expects.
        writer.beginArray();
        writer.beginArray();
        // A block name is listed only when the response holds data for that adapter, so the names
        // written match the objects written by the next loop.
        for (Map.Entry<String, InformerResponseAdapter> entry : adapters.entrySet()) {
            //noinspection unchecked
            if (response.getResponse(entry.getValue().getName()) != null) {
                writer.value(entry.getKey());
            }
        }
        writer.endArray();
        // Iterates the same map again; its iteration order must not change between the two loops,
        // or names and objects would be paired wrongly when read back.
        for (Map.Entry<String, InformerResponseAdapter> entry : adapters.entrySet()) {
            //noinspection unchecked
            InformerResponse informerResponse = response.getResponse(entry.getValue().getName());
            if (informerResponse != null) {
                adapters.get(entry.getKey()).writeResponse(writer, informerResponse);
            }
        }
        writer.endArray();

        Region region = response.getRegion();
        if (region != null) {
            writer.name("geo").value(region.getId());
            writer.name("city").value(region.getName());
        }

        writer.endObject();
        // Closing the writer also closes the caller's stream.
        writer.close();
    }

}
