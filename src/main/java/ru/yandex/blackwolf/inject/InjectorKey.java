/*
 * Singleton ComponentProvider typed on ActivityInjector: the private constructor passes that class
 * to the superclass, so INSTANCE is the only instance.
 */
package ru.yandex.blackwolf.inject;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class InjectorKey extends ComponentProvider<ActivityInjector> {
    public static final InjectorKey INSTANCE = new InjectorKey();

    private InjectorKey() {
        super(ActivityInjector.class);
    }
}
