package ru.yandex.searchlib.informers;

import com.yandex.searchlib.network2.Response;

/**
 * A response made of the blocks of several informers.
 */
public interface CombinableInformersResponse extends Response {
    /**
     * @param key the informer's id
     * @return the informer's block, or null when the response has none
     */
    <T> T getResponse(String key);
}
