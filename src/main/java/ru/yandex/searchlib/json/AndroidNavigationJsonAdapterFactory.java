/*
 * Supplies the navigation response adapter to the shared factory base, which wraps it so its read
 * and write failures surface as JsonException.
 */
package ru.yandex.searchlib.json;

import ru.yandex.searchlib.navigation.NavigationResponse;

/**
 * @see YandexJsonReaderNavigationResponseJsonAdapter
 */
public class AndroidNavigationJsonAdapterFactory extends BaseJsonReaderAdapterFactory<NavigationResponse> {

    @Override
    protected JsonAdapter<NavigationResponse> createAdapter() {
        return new YandexJsonReaderNavigationResponseJsonAdapter();
    }

}
