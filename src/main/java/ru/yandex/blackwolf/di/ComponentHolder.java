package ru.yandex.blackwolf.di;

import ru.yandex.blackwolf.app.ComponentProvider;
import ru.yandex.blackwolf.listeners.StatusListener;

/**
 * Supplies the injector of the status screen (StatusActivity and its StatusFragment).
 */
public final class ComponentHolder extends ComponentProvider<StatusListener> {
    public static final ComponentHolder INSTANCE = new ComponentHolder();

    private ComponentHolder() {
        super(StatusListener.class);
    }
}
