package ru.yandex.blackwolf.settings;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.TypedPreferences;

/**
 * Factory for Postponer; the clock comes from the provider on each call to create.
 */
public final class PostponerFactory {
    private final Provider<Clock> systemClockProvider;

    @Inject
    public PostponerFactory(Provider<Clock> systemClockProvider) {
        this.systemClockProvider = systemClockProvider;
    }

    public Postponer create(String key, PostponeStrategy strategy, TypedPreferences keyValueStore) {
        return new Postponer(key, strategy, keyValueStore, systemClockProvider.get());
    }
}
