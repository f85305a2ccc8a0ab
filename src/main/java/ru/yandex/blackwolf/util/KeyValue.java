package ru.yandex.blackwolf.util;

/**
 * A value together with the string key it was loaded for, e.g. a directory path and its cursor.
 */
public class KeyValue<T> {
    private final String key;
    private final T value;

    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
