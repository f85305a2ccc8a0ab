/*
 * Parses a streamed JSON suggest response into a SuggestResponse with Android's JsonReader,
 * reading strictly in token order. parse opens the stream as UTF-8 and hands the reader to
 * readResponse, which walks the top-level array: the query, the request id, an array of word
 * entries, any number of nav or fact arrays, then an optional object holding the instant prefetch
 * and the text suggestions. The helpers step over values and keys they do not use with skipUntil
 * and seekName, so extra fields in the payload are passed over. All suggests except words are
 * built through one shared static factory.
 */
package com.yandex.suggest.json;

import android.util.JsonReader;
import android.util.JsonToken;

import com.yandex.searchlib.json.JsonAdapter;
import com.yandex.searchlib.json.JsonException;
import com.yandex.suggest.SuggestFactory;
import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestResponse;
import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.model.WordSuggest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser for Json suggest response
 */
class SuggestResponseJsonReader implements JsonAdapter<SuggestResponse> {
    /**
     * Created with the source name "ONLINE", the same string readWord passes to WordSuggest
     * directly.
     */
    private static final SuggestFactory factory = new SuggestFactoryImpl("ONLINE");


    /**
     * Called right after the "nav" kind string has been read. It takes the next four strings in
     * order as title, site, text URL and the not-shorter text URL, and passes null, 0 and false
     * for the remaining factory arguments. The caller skips any further elements.
     */
    private static ShortUrlSuggest readNavSuggest(JsonReader reader) throws IOException {
        final String title = reader.nextString();
        final String site = reader.nextString();
        final String textUrl = reader.nextString();
        final String notShorterTextUrl = reader.nextString();
        return factory.createNavigationSuggest(title, site, textUrl, notShorterTextUrl, null, 0, false, false);
    }


    /**
     * Skips whole values at the current nesting level until the next token is expectedToken, and
     * leaves that token unconsumed so the caller can close the container itself. For example,
     * inside ["a", 1, {"x": 2}] after "a" has been read, skipping to END_ARRAY drops 1 and the
     * object. The loop also ends at END_DOCUMENT.
     */
    private static void skipUntil(JsonReader reader, JsonToken expectedToken) throws IOException {
        JsonToken token = reader.peek();
        while (token != expectedToken
                && token != JsonToken.END_DOCUMENT) {
            reader.skipValue();
            token = reader.peek();
        }
    }


    /**
     * Consumes names and skips their values inside the current object until wantedName is found,
     * then returns true with the reader on that key's value. It returns false once the object has
     * no more entries, leaving only END_OBJECT, so callers still run skipUntil and endObject
     * either way.
     */
    private static boolean seekName(JsonReader reader, String wantedName) throws IOException {
        while (reader.hasNext()) {
            final String currentName = reader.nextName();
            if (currentName.equals(wantedName)) {
                return true;
            }
            reader.skipValue();
        }
        return false;
    }


    /**
     * Called right after the "fact" kind string. It reads text and then title as two strings and
     * fills the remaining icon-suggest arguments with null, 0 and false.
     */
    private static FactSuggest readFactSuggest(JsonReader reader) throws IOException {
        final String text = reader.nextString();
        final String title = reader.nextString();
        return factory.createIconSuggest(text, title, null, null, 0, false, false);
    }


    /**
     * Expects to be inside the "instant" object. It returns the first string of the "prefetch"
     * array, so ["q1", "q2"] gives q1, or null when the key is missing or the array is empty. Keys
     * after "prefetch" are left for the caller to skip.
     */
    private static String readPrefetch(JsonReader reader) throws IOException {
        final boolean hasPrefetch = seekName(reader, "prefetch");
        String prefetch = null;
        if (hasPrefetch) {
            reader.beginArray();
            if (reader.hasNext()) {
                prefetch = reader.nextString();
            }
            skipUntil(reader, JsonToken.END_ARRAY);
            reader.endArray();
        }
        return prefetch;
    }


    /**
     * Each entry is itself an array of text, weight and an optional object, and entries that are
     * not arrays are skipped. For example, ["foo", 0.5, {"src": "Pers"}] yields text foo, weight
     * 0.5, src Pers and indexed true. ["bar", 1] yields src "" and indexed false.
     */
    private static List<TextSuggest> readSuggestions(JsonReader reader) throws IOException {
        final List<TextSuggest> suggests = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                reader.skipValue();
                continue;
            }

            reader.beginArray();

            final String text = reader.nextString();
            final double weight = reader.nextDouble();

            String src = "";

            JsonToken nextToken = reader.peek();
            if (nextToken == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                final boolean hasSrc = seekName(reader, "src");
                if (hasSrc) {
                    src = reader.nextString();
                }
                skipUntil(reader, JsonToken.END_OBJECT);
                reader.endObject();
            }
            // Drops any elements after the optional object so that endArray closes this entry.
            skipUntil(reader, JsonToken.END_ARRAY);
            reader.endArray();

            final boolean indexed = "Pers".equals(src);

            final TextSuggest suggest = factory.createTextSuggest(text, src, weight, indexed, true);
            suggests.add(suggest);
        }
        reader.endArray();
        return suggests;
    }


    /**
     * Reads one word entry [text, weight, {"tpah": [a, b]}], where a becomes tpah and b becomes
     * len. For example, ["kit", 0.9, {"tpah": [1, 3]}] gives tpah 1 and len 3. Both stay 0 when
     * the object or the key is absent.
     */
    private static WordSuggest readWord(JsonReader reader) throws IOException {
        reader.beginArray();
        final String text = reader.nextString();
        final double weight = reader.nextDouble();
        int tpah = 0;
        int len = 0;

        JsonToken nextToken = reader.peek();
        if (nextToken == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            final boolean hasTpah = seekName(reader, "tpah");
            if (hasTpah) {
                reader.beginArray(); {
                    tpah = reader.nextInt();
                    len = reader.nextInt();
                }
                skipUntil(reader, JsonToken.END_ARRAY);
                reader.endArray();
            }
            skipUntil(reader, JsonToken.END_OBJECT);
            reader.endObject();
        }
        skipUntil(reader, JsonToken.END_ARRAY);
        reader.endArray();
        return new WordSuggest(text, weight, tpah, len, "ONLINE");
    }


    /**
     * Loops over the elements of an array the caller has already opened and leaves its END_ARRAY
     * to the caller. Non-array elements are skipped, and an empty array gives an empty list.
     */
    private static List<WordSuggest> readWords(JsonReader reader) throws IOException {
        final List<WordSuggest> words = new ArrayList<>();
        while (reader.hasNext()) {
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                reader.skipValue();
                continue;
            }
            final WordSuggest word = readWord(reader);
            words.add(word);
        }
        return words;
    }


    /**
     * Expects a top-level array shaped like [query, reqId, [words], ["nav", ...], ["fact", ...],
     * {...}]. The nav and fact lists stay null unless at least one such entry appears. Prefetch
     * and suggestions stay null when the trailing object is absent.
     */
    private static SuggestResponse readResponse(JsonReader reader) throws IOException {
        reader.beginArray();
        // query, not used
        reader.nextString();
        final String suggestReqId = reader.nextString();
        reader.beginArray();
        final List<WordSuggest> words = readWords(reader);
        reader.endArray();
        List<ShortUrlSuggest> shortUrls = null;
        List<FactSuggest> icons = null;

        JsonToken token = reader.peek();
        while (token == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            final String kind = reader.nextString();

            // Any other kind is ignored, and its remaining elements are skipped below, like the
            // leftovers of a nav or fact entry.
            switch (kind) {
                case "nav":
                    if (shortUrls == null) {
                        shortUrls = new ArrayList<>();
                    }
                    shortUrls.add(readNavSuggest(reader));
                    break;
                case "fact":
                    if (icons == null) {
                        icons = new ArrayList<>();
                    }
                    icons.add(readFactSuggest(reader));
                    break;
            }
            skipUntil(reader, JsonToken.END_ARRAY);
            reader.endArray();
            token = reader.peek();
        }
        String prefetch = null;
        List<TextSuggest> suggestions = null;

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();

            // "instant" is only looked at as the first key, "suggestions" right after it
            String wantedName = reader.nextName();

            if ("instant".equals(wantedName)) {
                reader.beginObject();
                prefetch = readPrefetch(reader);
                skipUntil(reader, JsonToken.END_OBJECT);
                reader.endObject();
                // If instant was the only key, wantedName keeps the value instant, and no
                // suggestions are read.
                if (reader.hasNext()) {
                    wantedName = reader.nextName();
                }
            }
            if ("suggestions".equals(wantedName)) {
                suggestions = readSuggestions(reader);
            }
            skipUntil(reader, JsonToken.END_OBJECT);
            reader.endObject();
        }

        return new SuggestResponse(suggestReqId, prefetch, words, shortUrls, icons, suggestions);
    }


    @Override
    public SuggestResponse fromJson(InputStream in) throws IOException, JsonException {
        return parse(in);
    }


    /**
     * Wraps the stream as UTF-8 text and closes the reader in finally, which also closes the given
     * stream, whether parsing succeeds or throws.
     */
    public SuggestResponse parse(InputStream in) throws IOException, JsonException {
        final JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readResponse(reader);
        } finally {
            reader.close();
        }
    }
}
