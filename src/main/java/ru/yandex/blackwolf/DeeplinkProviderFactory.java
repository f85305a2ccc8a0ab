/*
 * A shared factory whose get, provide and create each construct a new DeeplinkProvider, so every
 * call repeats the deferred deep-link request.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;

public final class DeeplinkProviderFactory implements Factory<DeeplinkProvider> {
    private static final DeeplinkProviderFactory instance = new DeeplinkProviderFactory();

    public static DeeplinkProviderFactory getInstance() {
        return instance;
    }

    public static DeeplinkProvider create() {
        return new DeeplinkProvider();
    }

    public DeeplinkProvider provide() {
        return create();
    }

    @Override
    public DeeplinkProvider get() {
        return provide();
    }
}
