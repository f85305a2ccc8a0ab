/*
 * Maps a suggestion's numeric type to a display name, optionally taking a text suggestion's server
 * source instead, with "Text" as the fallback for any unknown or empty name.
 */
package com.yandex.suggest.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.TextSuggest;

/**
 * Преобразование идентификатора классификации типа саджеста в строку
 */
public class SuggestTypeNames {

    private static final SparseArray<String> typeNames = new SparseArray<>(6);

    static {
        typeNames.put(1, "Nav");
        typeNames.put(2, "Fact");
        typeNames.put(4, "Uwyt");
        typeNames.put(3, "Text");
        typeNames.put(6, "App");
        typeNames.put(0, "Word");
    }

    public static String getTypeName(final Suggest suggest, boolean useServerSource) {
        final int idx = suggest.getType();
        String sugType;
        // Type 3 is cast to TextSuggest, so with useServerSource set any type-3 suggestion must be
        // one.
        if (useServerSource && (idx == 3)) {
            TextSuggest textSuggest = (TextSuggest) suggest;
            sugType = capitalize(textSuggest.getServerSource());
        } else {
            sugType = typeNames.get(idx);
        }

        // Covers an unmapped type, for which SparseArray.get returns null, and a null or empty
        // server source.
        if (TextUtils.isEmpty(sugType)) {
            sugType = "Text";
        }

        return sugType;
    }

    static String capitalize(final String value) {
        if (!TextUtils.isEmpty(value)) {
            final char firstChar = Character.toUpperCase(value.charAt(0));
            // Only the first character is upper-cased and the rest lower-cased: "hELLO" becomes
            // "Hello".
            return firstChar + value.substring(1).toLowerCase();
        } else {
            return value;
        }
    }
}
