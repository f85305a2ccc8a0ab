/*
 * Supplies a List<String> from the module's provideActionNames and rejects null with
 * NullPointerException. Nothing here copies or wraps the list, so callers get whatever instance
 * the module returns.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class StringListFactory implements Factory<List<String>> {
    private final CoreModule module;

    public StringListFactory(CoreModule module) {
        this.module = module;
    }

    public static List<String> provideStrings(CoreModule module) {
        return provideStringsChecked(module);
    }

    public static StringListFactory create(CoreModule module) {
        return new StringListFactory(module);
    }

    public static List<String> provideStringsChecked(CoreModule module) {
        List<String> strings = module.provideActionNames();
        return Preconditions.checkNotNull(strings, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * There is no caching: every call invokes provideActionNames again.
     */
    @Override
    public List<String> get() {
        return provideStrings(module);
    }
}
