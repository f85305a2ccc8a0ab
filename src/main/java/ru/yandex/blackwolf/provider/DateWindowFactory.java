/*
 * Stateless factory shared through one static instance. Each get or provide call returns a new
 * DateWindow, which holds no boundaries until updateWindows runs.
 */
package ru.yandex.blackwolf.provider;

import dagger.internal.Factory;

public final class DateWindowFactory implements Factory {
    private static final DateWindowFactory instance = new DateWindowFactory();

    public static DateWindow create() {
        return new DateWindow();
    }

    public static DateWindowFactory getInstance() {
        return instance;
    }

    public DateWindow provide() {
        return create();
    }

    @Override
    public Object get() {
        return provide();
    }
}
