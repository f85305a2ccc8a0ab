/*
 * Converts operation payloads to and from JSON with Moshi. The caller passes a type string
 * alongside the payload, and that string chooses the concrete payload class. An adapter is created
 * on the first use of each type and then cached, so later conversions of that type reuse it.
 */
package ru.yandex.blackwolf.offline.operations;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.yandex.blackwolf.model.AlbumId;
import ru.yandex.blackwolf.offline.operations.delete.DeleteResourcePayload;
import ru.yandex.blackwolf.offline.operations.excludefromalbum.ExcludeFromAlbumPayload;

public class PayloadSerializer {

    private final Moshi moshi;
    /**
     * Keyed by payload type string; written only inside the synchronized getAdapter.
     */
    private final Map<String, JsonAdapter> adaptersByType;

    public PayloadSerializer() {
        this.moshi = new Moshi.Builder()
                .add(AlbumId.Adapter.JsonAdapterFactory.INSTANCE)
                .build();
        this.adaptersByType = new HashMap<>();
    }

    /**
     * Synchronized because the cache is a plain HashMap. An unknown type throws from createAdapter
     * before anything is put, so every later call with that type throws again.
     */
    private synchronized JsonAdapter getAdapter(String payloadType) {
        JsonAdapter adapter = adaptersByType.get(payloadType);
        if (adapter == null) {
            adapter = createAdapter(payloadType);
            adaptersByType.put(payloadType, adapter);
        }
        return adapter;
    }

    private JsonAdapter createAdapter(String payloadType) {
        switch (payloadType) {
            case "delete_resource_payload":
                return moshi.adapter(DeleteResourcePayload.class);
            case "exclude_from_album_payload":
                return moshi.adapter(ExcludeFromAlbumPayload.class);
            default:
                throw new IllegalArgumentException("Unknown payload type: " + payloadType);
        }
    }

    public String toJson(Payload payload, String payloadType) {
        final JsonAdapter adapter = getAdapter(payloadType);
        return adapter.toJson(payload);
    }

    /**
     * The IOException comes from the adapter when the JSON cannot be read.
     */
    public Payload fromJson(String json, String payloadType) throws IOException {
        final JsonAdapter adapter = getAdapter(payloadType);
        return (Payload) adapter.fromJson(json);
    }
}
