package ru.yandex.searchlib.informers;

import ru.yandex.searchlib.json.JsonAdapter;

/**
 * An adapter that wraps another one.
 */
public interface WrapperInformersAdapter<T> {
    JsonAdapter<T> getWrappedAdapter();
}
