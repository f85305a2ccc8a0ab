package ru.yandex.searchlib.informers;

/**
 * Turns an informer's response block into the data the bar and the widget show.
 */
public interface InformerDataFactory<R, T extends InformerData> {
    T createInformerData(R response);
}
