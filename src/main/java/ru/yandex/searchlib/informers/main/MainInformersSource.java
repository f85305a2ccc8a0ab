/*
 * Builds requests for the main informers with the response type fixed to MainInformersResponse,
 * and says whether the source as a whole, and each informer in it, is on.
 */
package ru.yandex.searchlib.informers.main;

import com.yandex.searchlib.network2.Request;

import ru.yandex.searchlib.informers.InformersSource;

import java.util.Collection;

import ru.yandex.searchlib.json.JsonAdapter;

/**
 * Where the main informers (weather, traffic, rates) come from.
 */
public interface MainInformersSource extends InformersSource<MainInformersResponse> {
    Request<MainInformersResponse> createRequest(JsonAdapter<MainInformersResponse> adapter,
                                                 Collection<String> informerNames);

    boolean isEnabled();

    boolean isInformerEnabled(String informer);
}
