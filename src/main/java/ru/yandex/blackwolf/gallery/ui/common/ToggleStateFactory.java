/*
 * Dagger factory singleton that returns a new ToggleState from every get, provide or create call,
 * so each consumer gets its own flag, starting enabled.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import dagger.internal.Factory;

public final class ToggleStateFactory implements Factory {
    private static final ToggleStateFactory INSTANCE = new ToggleStateFactory();

    public static ToggleState create() {
        return new ToggleState();
    }

    public static ToggleStateFactory getInstance() {
        return INSTANCE;
    }

    public ToggleState provide() {
        return create();
    }

    @Override
    public Object get() {
        return provide();
    }
}
