package ru.yandex.searchlib.informers.main.homeapi;

import ru.yandex.searchlib.json.HomeApiJsonReaderMainInformersResponseJsonAdapterFactory;

/**
 * The home-api main informers retriever factory with the library's own source and JSON reader
 * adapter, for SearchLibConfiguration.Builder.setMainInformersRetrieverFactory.
 */
public class YandexJsonReaderInformersJsonAdapterFactory extends HomeApiMainInformersRetrieverFactory {

    public YandexJsonReaderInformersJsonAdapterFactory() {
        super(new HomeApiMainInformersSourceFactoryImpl(),
                new HomeApiJsonReaderMainInformersResponseJsonAdapterFactory());
    }
}
