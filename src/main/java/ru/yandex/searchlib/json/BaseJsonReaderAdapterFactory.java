/*
 * Factory base whose typed adapters always wrap the subclass's raw adapter, so callers get the
 * wrapper's exception translation.
 */
package ru.yandex.searchlib.json;

public abstract class BaseJsonReaderAdapterFactory<T> implements JsonAdapterFactory<T> {

    protected abstract JsonAdapter<T> createAdapter();

    @Override
    public final TypedJsonAdapter<T> createTypedAdapter() {
        return new JsonReaderAdapterWrapper<>(createAdapter());
    }

}
