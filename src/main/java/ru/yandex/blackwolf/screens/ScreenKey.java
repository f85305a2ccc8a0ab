/*
 * Singleton key that passes ScreenComponent.class to ComponentProvider; the private constructor
 * keeps INSTANCE the only instance.
 */
package ru.yandex.blackwolf.screens;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class ScreenKey extends ComponentProvider<ScreenComponent> {

    public static final ScreenKey INSTANCE = new ScreenKey();

    private ScreenKey() {
        super(ScreenComponent.class);
    }
}
