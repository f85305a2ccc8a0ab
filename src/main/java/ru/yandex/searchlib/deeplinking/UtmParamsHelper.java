/*
 * Reads the UTM source and trend from a Bundle into a map of query parameters.
 */
package ru.yandex.searchlib.deeplinking;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Map;

public class UtmParamsHelper {

    public static Map<String, String> fromBundle(@Nullable Bundle bundle) {
        // A null bundle gives an immutable empty map; otherwise a new mutable map with at most two
        // entries is returned.
        if (bundle != null) {
            Map<String, String> params = new ArrayMap<>(2);
            String utmSource = bundle.getString("utm_source");
            // An empty utm_source is skipped, while utm_trend is kept even when empty, as long as
            // it is not null.
            if (!TextUtils.isEmpty(utmSource)) {
                params.put("utm_source", utmSource);
            }

            String utmTrend = bundle.getString("utm_trend");
            if (utmTrend != null) {
                params.put("utm_trend", utmTrend);
            }
            return params;
        } else {
            return Collections.emptyMap();
        }
    }

}
