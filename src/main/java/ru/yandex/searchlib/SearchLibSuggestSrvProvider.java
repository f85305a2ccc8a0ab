package ru.yandex.searchlib;

import android.content.Context;

import ru.yandex.searchlib.search.suggest.SuggestSrvProvider;

/**
 * The suggest server of the library's search screen, as the app's resources set it.
 */
class SearchLibSuggestSrvProvider implements SuggestSrvProvider {

    private final Context context;

    SearchLibSuggestSrvProvider(final Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getUrl() {
        return context.getString(R.string.searchlib_suggest_url);
    }
}
