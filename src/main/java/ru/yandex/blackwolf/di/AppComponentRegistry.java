/*
 * Holds one eagerly created AppComponentRegistry that provides AppComponent; the private
 * constructor means no other instance can be made.
 */
package ru.yandex.blackwolf.di;

import ru.yandex.blackwolf.app.ComponentProvider;
import ru.yandex.blackwolf.AppComponent;

public final class AppComponentRegistry extends ComponentProvider<AppComponent> {
    public static final AppComponentRegistry instance = new AppComponentRegistry();

    private AppComponentRegistry() {
        super(AppComponent.class);
    }
}
