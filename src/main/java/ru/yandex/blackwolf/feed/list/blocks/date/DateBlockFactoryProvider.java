/*
 * Dagger factory that hands out a new DateBlockFactory on every get() call; the shared INSTANCE
 * holds no state, so callers can reuse it instead of constructing their own provider.
 */
package ru.yandex.blackwolf.feed.list.blocks.date;

import dagger.internal.Factory;

public final class DateBlockFactoryProvider implements Factory {

    private static final DateBlockFactoryProvider INSTANCE = new DateBlockFactoryProvider();

    public DateBlockFactoryProvider() {
    }

    public static DateBlockFactory newDateBlockFactory() {
        return new DateBlockFactory();
    }

    public static DateBlockFactoryProvider getInstance() {
        return INSTANCE;
    }

    public DateBlockFactory provideDateBlockFactory() {
        return newDateBlockFactory();
    }

    @Override
    public final Object get() {
        return provideDateBlockFactory();
    }
}
