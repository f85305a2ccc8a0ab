package ru.yandex.searchlib.informers;

import com.yandex.searchlib.network2.Request;
import com.yandex.searchlib.network2.Response;

import java.util.Collection;

import ru.yandex.searchlib.json.JsonAdapter;

/**
 * Where a retriever's informers come from: builds the request for the wanted informers.
 */
public interface InformersSource<R extends Response> {
    Request<R> createRequest(JsonAdapter<R> adapter, Collection<String> informerIds);
}
