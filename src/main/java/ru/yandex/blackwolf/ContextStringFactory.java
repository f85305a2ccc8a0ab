/*
 * Provides a String that CoreModule.getContentAuthority derives from an Android Context. get()
 * resolves the Context provider and asks the module on every call. The string is not stored, so
 * its value follows whatever the module computes for the Context it is given.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextStringFactory implements Factory {
    private final CoreModule module;
    private final Provider<Context> contextProvider;

    public ContextStringFactory(CoreModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public String provideContextString() {
        return ContextStringFactory.provideContextString(this.module, this.contextProvider);
    }

    @Override
    public Object get() {
        return provideContextString();
    }

    public static ContextStringFactory create(CoreModule module, Provider<Context> contextProvider) {
        return new ContextStringFactory(module, contextProvider);
    }

    public static String provideContextString(CoreModule module, Provider<Context> contextProvider) {
        return ContextStringFactory.provideContextString(module, contextProvider.get());
    }

    public static String provideContextString(CoreModule module, Context context) {
        // The module must not return null. If it does, checkNotNull throws NullPointerException
        // with this message instead of passing null on.
        return Preconditions.checkNotNull(module.getContentAuthority(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
