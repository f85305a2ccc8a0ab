/*
 * Injection factory that builds an AskOnceForProcessPermissionPresenterDelegate from a Context.
 * The context provider is resolved at every get, so each call returns a new delegate.
 */
package ru.yandex.blackwolf.viewer.ui.permission;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AskOnceForProcessPermissionPresenterDelegateFactory implements Factory {

    private final Provider<Context> contextProvider;

    public AskOnceForProcessPermissionPresenterDelegateFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Resolves the context once and passes it straight to the delegate's constructor.
     */
    public static AskOnceForProcessPermissionPresenterDelegate newInstance(final Provider<Context> contextProvider) {
        return new AskOnceForProcessPermissionPresenterDelegate(contextProvider.get());
    }

    public static AskOnceForProcessPermissionPresenterDelegateFactory create(final Provider<Context> contextProvider) {
        return new AskOnceForProcessPermissionPresenterDelegateFactory(contextProvider);
    }

    public AskOnceForProcessPermissionPresenterDelegate provideInstance() {
        return newInstance(contextProvider);
    }

    /**
     * Object is returned because Factory has no type argument, so callers cast the result.
     */
    @Override
    public Object get() {
        return provideInstance();
    }
}
