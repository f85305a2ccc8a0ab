package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import ru.yandex.searchlib.SearchLibInternalCommon;

@Keep
public class JsonHelper {

    private JsonHelper() {}

    public static JsonReader fromStream(final InputStream stream) {
        return new JsonReader(new InputStreamReader(stream));
    }

    static JsonWriter fromStream(final OutputStream stream) {
        return new JsonWriter(new OutputStreamWriter(stream));
    }

    public static Integer readIntegerOrNull(final JsonReader reader) throws IOException, JsonException {
        switch (reader.peek()) {
            // A quoted number such as "213" is accepted; nextInt parses it and throws
            // NumberFormatException for non-numeric text.
            case STRING:  // yes, that's a case!
            case NUMBER:
                return reader.nextInt();
            case NULL:
                reader.nextNull();
                break;
            default:
                throw new JsonException("Integer, String or null expected");
        }
        return null;
    }

    static void readNameOrThrow(JsonReader reader, String expectedName) throws IOException, JsonException {
        String name = reader.nextName();
        if (!expectedName.equals(name)) {
            throw new JsonException("Name " + expectedName + " expected");
        }
    }

    public static String readStringOrNull(final JsonReader reader) throws IOException, JsonException {
        switch (reader.peek()) {
            case STRING:
                return reader.nextString();
            case NULL:
                reader.nextNull();
                break;
            default:
                throw new JsonException("String or null expected");
        }
        return null;
    }

    /**
     * Skip all fields inside of array until ']' is reached.
     * @throws IOException If something goes wrong
     */
    public static void skipUntilEndArray(final JsonReader reader) throws IOException {
        while (reader.peek() != JsonToken.END_ARRAY) {
            // Names are consumed separately so that skipValue always lands on a value.
            if (reader.peek() == JsonToken.NAME) {
                reader.nextName();
            }
            reader.skipValue();
        }
    }

    /**
     * Skip all fields inside of object until '}' is reached.
     * @throws IOException If something goes wrong
     */
    public static void skipUntilEndObject(final JsonReader reader) throws IOException {
        while (reader.peek() != JsonToken.END_OBJECT) {
            if (reader.peek() == JsonToken.NAME) {
                reader.nextName();
            }
            reader.skipValue();
        }
    }

    public static void skipUntilName(final JsonReader reader, final String untilName) throws IOException {
        // On a match the name has already been consumed, so the reader is left on that field's
        // value; at the end of the enclosing object or array nothing is consumed.
        while (reader.peek() != JsonToken.END_OBJECT
                && reader.peek() != JsonToken.END_ARRAY
                && (reader.peek() != JsonToken.NAME || !untilName.equals(reader.nextName()))) {
            reader.skipValue();
        }
    }

    /**
     * Read the symbol '[' from stream. May skip comments and junk
     * @param reader stream to read from
     * @throws JsonException when fails to read
     * @throws IOException on IO error
     */
    static void startWithBeginArray(final JsonReader reader) throws JsonException, IOException {
        // Lenient mode only applies while the first token is read, letting leading junk or
        // comments through; the rest of the parse is strict.
        reader.setLenient(true);
        try {
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                throw new JsonException("Begin array expected");
            }
            reader.beginArray();
        } catch (IOException ioe) {
            throw ioe;
        } catch (AssertionError ae) {
            SearchLibInternalCommon.getMetricaLogger().reportError("Fail read BEGIN_ARRAY from stream", ae);
            throw new IOException(ae);
        }
        finally {
            reader.setLenient(false);
        }
    }

    /**
     * Read the symbol '{' from stream. May skip comments and junk
     * @param reader stream to read from
     * @throws JsonException when fails to read
     * @throws IOException on IO error
     */
    public static void startWithBeginObject(final JsonReader reader) throws JsonException, IOException {
        reader.setLenient(true);
        try {
            if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                throw new JsonException("Begin object expected");
            }
            reader.beginObject();
        } catch (IOException ioe) {
            throw ioe;
        } catch (AssertionError ae) {
            SearchLibInternalCommon.getMetricaLogger().reportError("Fail read BEGIN_OBJECT from stream", ae);
            throw new IOException(ae);
        }
        finally {
            reader.setLenient(false);
        }
    }

}
