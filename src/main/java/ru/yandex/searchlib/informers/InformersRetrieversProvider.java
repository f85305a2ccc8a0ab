package ru.yandex.searchlib.informers;

import java.util.Collection;

/**
 * The retrievers of all informers (the main ones, the providers', the trend).
 */
interface InformersRetrieversProvider {
    InformersRetriever getTrendRetriever();

    Collection<InformersRetriever> getRetrievers();
}
