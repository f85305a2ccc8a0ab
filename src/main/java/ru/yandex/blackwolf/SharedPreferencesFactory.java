/*
 * Provides the SharedPreferences that CoreModule.getDebugPreferences obtains for a given Context.
 * Each get() resolves the Context provider and calls the module again. The factory holds no
 * preferences object, so repeated calls return whatever the module hands back for that Context.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory {
    private final CoreModule module;
    private final Provider<Context> contextProvider;

    public SharedPreferencesFactory(CoreModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public SharedPreferences provideSharedPreferences() {
        return SharedPreferencesFactory.provideSharedPreferences(this.module, this.contextProvider);
    }

    @Override
    public Object get() {
        return provideSharedPreferences();
    }

    public static SharedPreferencesFactory create(CoreModule module, Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    /**
     * Resolves the Context once per call and passes it, with the module, to the overload below,
     * where the null check happens.
     */
    public static SharedPreferences provideSharedPreferences(CoreModule module, Provider<Context> contextProvider) {
        return SharedPreferencesFactory.provideSharedPreferences(module, contextProvider.get());
    }

    public static SharedPreferences provideSharedPreferences(CoreModule module, Context context) {
        return Preconditions.checkNotNull(module.getDebugPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
