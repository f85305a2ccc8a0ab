/*
 * A shared stateless factory for StringHolder; get, provide and create each return a new holder,
 * so callers never share one value through it.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;

public final class StringHolderFactory implements Factory<StringHolder> {
    private static final StringHolderFactory instance = new StringHolderFactory();

    public static StringHolderFactory getInstance() {
        return instance;
    }

    public static StringHolder create() {
        return new StringHolder();
    }

    public StringHolder provide() {
        return create();
    }

    @Override
    public StringHolder get() {
        return provide();
    }
}
