package ru.yandex.blackwolf.q;

import ru.yandex.blackwolf.ScreenInjector;
import ru.yandex.blackwolf.app.ComponentProvider;

/**
 * Shared provider of the injector for the file actions and menu items listed in ScreenInjector.
 */
public final class HsRegistry extends ComponentProvider<ScreenInjector> {
    public static final HsRegistry instance = new HsRegistry();

    private HsRegistry() {
        super(ScreenInjector.class);
    }
}
