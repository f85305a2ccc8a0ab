/*
 * Shared base for main-informer data factories, holding the MainInformersResponse they read from.
 * The no-argument constructor leaves the response null, so subclasses built that way must cope
 * with a null response before reading it.
 */
package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerDataFactory;
import ru.yandex.searchlib.informers.InformerDataFactoryCloneable;

/**
 * Base class for main informers response data factories.
 */
public abstract class BaseInformerDataFactory<R, T extends InformerData, F extends InformerDataFactory>
        implements InformerDataFactory<R, T>, InformerDataFactoryCloneable<F, MainInformersResponse> {
    protected final MainInformersResponse response;

    protected BaseInformerDataFactory() {
        this.response = null;
    }

    protected BaseInformerDataFactory(MainInformersResponse response) {
        this.response = response;
    }
}
