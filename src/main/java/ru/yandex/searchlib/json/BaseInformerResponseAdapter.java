/*
 * Shared base for informer response adapters that writes the common id and ttl fields; subclasses
 * supply the id and call writeFields while writing their own response.
 */
package ru.yandex.searchlib.json;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.informers.InformerResponse;
import ru.yandex.searchlib.informers.InformerResponseAdapter;

abstract class BaseInformerResponseAdapter<R extends InformerResponse> implements InformerResponseAdapter<R> {
    public abstract String getId();

    final void writeFields(JsonWriter writer, R informerResponse) throws IOException {
        writer.name("id").value(getId());
        // The timestamp is converted from milliseconds to seconds, except Long.MAX_VALUE, which is
        // written unchanged; for example 90000 becomes 90.
        writer.name("ttl").value(informerResponse.getTimestamp() != Long.MAX_VALUE
                ? TimeUnit.MILLISECONDS.toSeconds(informerResponse.getTimestamp())
                : informerResponse.getTimestamp());
    }

}
