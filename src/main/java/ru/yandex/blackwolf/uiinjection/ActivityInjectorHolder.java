/*
 * Single shared holder for the ActivityInjector implementation, built on ComponentProvider with
 * the interface class passed up; the private constructor leaves INSTANCE as the only one.
 */
package ru.yandex.blackwolf.uiinjection;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class ActivityInjectorHolder extends ComponentProvider<ActivityInjector> {
    public static final ActivityInjectorHolder INSTANCE = new ActivityInjectorHolder();

    private ActivityInjectorHolder() {
        super(ActivityInjector.class);
    }
}
