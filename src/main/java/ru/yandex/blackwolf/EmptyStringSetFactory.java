/*
 * Supplies the Set<String> from the static CoreModule.provideStringSet, so the factory needs no
 * module instance and keeps one shared INSTANCE. A null set throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class EmptyStringSetFactory implements Factory<Set<String>> {
    /**
     * The factory holds no state, so one instance serves every caller.
     */
    private static final EmptyStringSetFactory INSTANCE = new EmptyStringSetFactory();

    public static Set<String> provideStrings() {
        return provideStringsChecked();
    }

    public static EmptyStringSetFactory getInstance() {
        return INSTANCE;
    }

    public static Set<String> provideStringsChecked() {
        return Preconditions.checkNotNull(CoreModule.provideStringSet(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Set<String> get() {
        return provideStrings();
    }
}
