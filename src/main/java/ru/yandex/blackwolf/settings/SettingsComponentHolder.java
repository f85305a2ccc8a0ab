/*
 * Single shared provider of the SettingsComponent, keyed by its class; fragments reach it through
 * INSTANCE.getFromFragment.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class SettingsComponentHolder
        extends ComponentProvider<SettingsComponent> {
    public static final SettingsComponentHolder INSTANCE = new SettingsComponentHolder();

    private SettingsComponentHolder() {
        super(SettingsComponent.class);
    }
}
