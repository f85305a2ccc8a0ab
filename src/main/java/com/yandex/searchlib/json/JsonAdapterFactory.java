package com.yandex.searchlib.json;

/**
 * Makes JSON adapters for one type.
 */
public interface JsonAdapterFactory<T> {
    JsonAdapter<T> createAdapter();
}
