/*
 * Holds query text with a string-to-string parameter map in package-private final fields.
 */
package ru.yandex.searchlib.search;

import java.util.Map;

public class PrefillQuery {
    final String query;
    final Map<String, String> params;

    public PrefillQuery(final String query, final Map<String, String> params) {
        this.query = query;
        this.params = params;
    }
}
