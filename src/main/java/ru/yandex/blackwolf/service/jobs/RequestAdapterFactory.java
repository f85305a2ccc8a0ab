/*
 * Moshi asks the factory for an adapter per requested type, and it answers only for a plain Bundle
 * with no qualifier annotations. toJson walks the bundle's keys and writes each entry as a small
 * object holding a type label and a value, recursing into nested bundles. fromJson reads the same
 * shape back and uses the label to pick the matching Bundle put method. One stateless adapter
 * instance serves both directions.
 */
package ru.yandex.blackwolf.service.jobs;

import android.os.Bundle;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Moshi adapters for the {@link Bundle}s that scheduled requests save their arguments in. Each
 * value is written with its type, so ints, longs and the rest come back as they went in:
 * {"key": {"t": "int", "v": 3}}. Nested bundles (android-state keeps its values in one) are
 * written the same way.
 */
public final class RequestAdapterFactory implements JsonAdapter.Factory {

    /**
     * The private constructor makes this the only instance; it holds no state.
     */
    public static final RequestAdapterFactory INSTANCE = new RequestAdapterFactory();

    /**
     * nullSafe() writes and reads a top-level null Bundle as JSON null, so the wrapped adapter
     * never receives a null bundle itself.
     */
    private static final JsonAdapter<Bundle> BUNDLE_ADAPTER = new BundleJsonAdapter().nullSafe();

    private RequestAdapterFactory() {
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // Returning null tells Moshi this factory has no adapter, so annotated Bundle types and
        // all other types go to other factories.
        if (type == Bundle.class && annotations.isEmpty()) {
            return BUNDLE_ADAPTER;
        }
        return null;
    }

    private static final class BundleJsonAdapter extends JsonAdapter<Bundle> {

        @Override
        public Bundle fromJson(JsonReader reader) throws IOException {
            Bundle bundle = new Bundle();
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                // typeName is reset for each key and fields are handled in the order they arrive,
                // so "t" must precede "v". If "v" comes first, readValue sees a null type and
                // throws, unless that value is JSON null.
                String typeName = null;
                reader.beginObject();
                while (reader.hasNext()) {
                    String field = reader.nextName();
                    if ("t".equals(field)) {
                        typeName = reader.nextString();
                    } else if ("v".equals(field)) {
                        readValue(reader, bundle, key, typeName);
                    } else {
                        // Unknown fields inside an entry are skipped rather than rejected.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endObject();
            return bundle;
        }

        private void readValue(JsonReader reader, Bundle bundle, String key, String typeName)
                throws IOException {
            // A JSON null is restored as a null String whatever the label says, which matches
            // typeName labelling every null value "string".
            if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull();
                bundle.putString(key, null);
                return;
            }
            if ("string".equals(typeName)) {
                bundle.putString(key, reader.nextString());
            } else if ("boolean".equals(typeName)) {
                bundle.putBoolean(key, reader.nextBoolean());
            } else if ("int".equals(typeName)) {
                bundle.putInt(key, reader.nextInt());
            } else if ("long".equals(typeName)) {
                bundle.putLong(key, reader.nextLong());
            } else if ("double".equals(typeName)) {
                bundle.putDouble(key, reader.nextDouble());
            } else if ("float".equals(typeName)) {
                // Floats are written as JSON numbers and narrowed back from double, e.g. 1.5f is
                // written as 1.5 and read back as 1.5f.
                bundle.putFloat(key, (float) reader.nextDouble());
            } else if ("bundle".equals(typeName)) {
                // The recursive fromJson call consumes the whole nested object, so a bundle inside
                // a bundle comes back as a Bundle.
                bundle.putBundle(key, fromJson(reader));
            } else {
                // Any other label, including a missing one, fails the whole read and reports the
                // JSON path of the value.
                throw new JsonDataException("unknown type " + typeName + " of " + key
                        + " at " + reader.getPath());
            }
        }

        @Override
        public void toJson(JsonWriter writer, Bundle bundle) throws IOException {
            writer.beginObject();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                writer.name(key);
                writer.beginObject();
                writer.name("t").value(typeName(key, value));
                writer.name("v");
                if (value == null) {
                    // Written even when the writer skips nulls, so the key is kept.
                    boolean serializeNulls = writer.getSerializeNulls();
                    writer.setSerializeNulls(true);
                    writer.nullValue();
                    writer.setSerializeNulls(serializeNulls);
                } else if (value instanceof String) {
                    writer.value((String) value);
                } else if (value instanceof Boolean) {
                    writer.value((Boolean) value);
                } else if (value instanceof Bundle) {
                    toJson(writer, (Bundle) value);
                } else {
                    // Only Integer, Long, Double or Float can reach here, because typeName has
                    // already thrown for any other class; e.g. an Integer 3 is written as
                    // {"t":"int","v":3}.
                    writer.value((Number) value);
                }
                writer.endObject();
            }
            writer.endObject();
        }

        /**
         * These labels and readValue's branches must stay in step, or bundles that were written
         * cannot be read back.
         */
        private static String typeName(String key, Object value) {
            if (value == null || value instanceof String) {
                return "string";
            } else if (value instanceof Boolean) {
                return "boolean";
            } else if (value instanceof Integer) {
                return "int";
            } else if (value instanceof Long) {
                return "long";
            } else if (value instanceof Double) {
                return "double";
            } else if (value instanceof Float) {
                return "float";
            } else if (value instanceof Bundle) {
                return "bundle";
            }
            // Unsupported values such as arrays throw here, so a bundle that holds one cannot be
            // serialized at all.
            throw new IllegalArgumentException("cannot store " + value.getClass() + " of " + key);
        }
    }
}
