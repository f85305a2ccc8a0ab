/*
 * Dagger factory singleton that builds a new CheckedItemsDelegate on every get, provide or create
 * call, so no delegate is shared between requests.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import dagger.internal.Factory;

public final class ConfirmationHandlerFactory implements Factory {
    private static final ConfirmationHandlerFactory INSTANCE = new ConfirmationHandlerFactory();

    public static CheckedItemsDelegate create() {
        return new CheckedItemsDelegate();
    }

    public static ConfirmationHandlerFactory getInstance() {
        return INSTANCE;
    }

    public CheckedItemsDelegate provide() {
        return create();
    }

    @Override
    public Object get() {
        return provide();
    }
}
