/*
 * Supplies a Clock from the module's provideClock and throws NullPointerException if it returns
 * null. get(), provideClock and provideClockChecked all end in that same call, and nothing is
 * cached, so each get() asks the module anew.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.util.Clock;

public final class ClockFactory implements Factory<Clock> {
    private final CoreModule module;

    public ClockFactory(CoreModule module) {
        this.module = module;
    }

    public static Clock provideClock(CoreModule module) {
        return provideClockChecked(module);
    }

    public static ClockFactory create(CoreModule module) {
        return new ClockFactory(module);
    }

    public static Clock provideClockChecked(CoreModule module) {
        Clock clock = module.provideClock();
        return Preconditions.checkNotNull(clock, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideClock(module);
    }
}
