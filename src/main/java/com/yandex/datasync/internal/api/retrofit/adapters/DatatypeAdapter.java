/*
 * Moshi adapter mapping Datatype to and from its lowercase wire name, e.g. NINF to "ninf".
 */
package com.yandex.datasync.internal.api.retrofit.adapters;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;
import com.yandex.datasync.Datatype;

import java.util.Locale;

/**
 * Value types travel as lowercase names ("string", "list", ...).
 */
public class DatatypeAdapter {

    @ToJson
    String toJson(Datatype datatype) {
        return datatype.name().toLowerCase(Locale.US);
    }

    @FromJson
    Datatype fromJson(String name) {
        // Locale.US keeps the case mapping independent of the device locale; an unknown name makes
        // valueOf throw.
        return Datatype.valueOf(name.toUpperCase(Locale.US));
    }
}
