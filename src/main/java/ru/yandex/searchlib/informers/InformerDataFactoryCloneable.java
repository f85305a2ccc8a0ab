package ru.yandex.searchlib.informers;

import com.yandex.searchlib.network2.Response;

/**
 * Makes a data factory bound to a whole response (which carries the region and the like).
 */
public interface InformerDataFactoryCloneable<F extends InformerDataFactory, R extends Response> {
    F createFactory(R partialResponse);
}
