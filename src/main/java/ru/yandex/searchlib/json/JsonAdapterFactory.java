package ru.yandex.searchlib.json;

/**
 * Makes JSON adapters for one type.
 */
public interface JsonAdapterFactory<T> {
    TypedJsonAdapter<T> createTypedAdapter();
}
