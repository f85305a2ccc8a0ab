/*
 * Static helpers that classify suggests by type and server source, build a search URI from query
 * text, and check or normalize strings.
 */
package com.yandex.suggest.model;

import android.net.Uri;

public class SuggestUtils {

    @SuppressWarnings("SimplifiableIfStatement")
    public static boolean isDisplayable(final Suggest suggest) {
        if (isUrlSuggest(suggest)) {
            return true;
        }
        final int type = suggest.getType();
        // Fact and plain-text types and any UrlSuggest also count, while a WordSuggest or an
        // AppSuggest falls through to false.
        return type == Suggest.SUGGEST_FACT_TYPE || type == Suggest.SUGGEST_PLAIN_TEXT_TYPE || suggest instanceof UrlSuggest;
    }

    public static boolean isUrlSuggest(final Suggest suggest) {
        final int type = suggest.getType();
        return type == Suggest.SUGGEST_URL_TYPE || type == Suggest.SUGGEST_SMART_TYPE || suggest instanceof ShortUrlSuggest;
    }

    public static Uri buildSearchUri(String text) {
        // The text is percent-encoded into the text query parameter, so "a b" appears as
        // text=a%20b.
        return Uri.parse("https://yandex.ru/search").buildUpon()
                .appendQueryParameter("text", text)
                .build();
    }

    public static boolean isBlank(String text) {
        // Text made only of whitespace also counts as blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isTrend(Suggest suggest) {
        // Exact, case-sensitive match; a null source gives false.
        return "Trend".equals(suggest.getServerSource());
    }

    public static boolean isPersonal(Suggest suggest) {
        return "Pers".equals(suggest.getServerSource());
    }

    public static String normalize(String query) {
        // Lower-cases with the default locale; a null query throws NullPointerException.
        return query.trim().toLowerCase();
    }
}
