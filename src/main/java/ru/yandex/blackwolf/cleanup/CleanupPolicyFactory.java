/*
 * Dagger-style factory for CleanupPolicy. Both get and createPolicy resolve the Clock provider and
 * construct a new CleanupPolicy on each call, while the static create and providePolicy can be
 * used without an existing instance. Because the Factory interface is used as a raw type, get
 * returns Object.
 */
package ru.yandex.blackwolf.cleanup;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.Clock;

public final class CleanupPolicyFactory implements dagger.internal.Factory {
    private final Provider<Clock> clockProvider;

    public CleanupPolicyFactory(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    public static CleanupPolicy providePolicy(Provider<Clock> clockProvider) {
        return new CleanupPolicy(clockProvider.get());
    }

    public static CleanupPolicyFactory create(Provider<Clock> clockProvider) {
        return new CleanupPolicyFactory(clockProvider);
    }

    public CleanupPolicy createPolicy() {
        return providePolicy(clockProvider);
    }

    @Override
    public Object get() {
        return createPolicy();
    }
}
