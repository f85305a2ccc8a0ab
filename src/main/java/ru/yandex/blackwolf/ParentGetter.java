package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The child components' view of one parent component binding: every get() asks the parent again,
 * and a null from it fails at once, as a non-@Nullable component method must not return null.
 */
final class ParentGetter {

    static <T> Provider<T> of(Provider<T> getter) {
        return () -> Preconditions.checkNotNull(getter.get(),
                "Cannot return null from a non-@Nullable component method");
    }

    private ParentGetter() {
    }
}
