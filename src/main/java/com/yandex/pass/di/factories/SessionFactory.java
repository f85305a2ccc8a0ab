/*
 * Supplies an SsoAccountsBridge by passing a provided SsoPackageVerifier and RetryPolicy to
 * PassportModule.provideRetryPolicy. It caches nothing, and each get calls the module again.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.sso.SsoAccountsBridge;
import com.yandex.pass.sso.SsoPackageVerifier;
import com.yandex.pass.internal.sso.policy.RetryPolicy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionFactory implements Factory<SsoAccountsBridge> {
    public final PassportModule module;

    /**
     * Supplies the SsoPackageVerifier, the first argument to the module.
     */
    public final Provider<SsoPackageVerifier> loaderProvider;

    /**
     * Supplies the RetryPolicy, the second argument to the module.
     */
    public final Provider<RetryPolicy> cacheProvider;

    public SessionFactory(PassportModule module, Provider<SsoPackageVerifier> loaderProvider, Provider<RetryPolicy> cacheProvider) {
        this.module = module;
        this.loaderProvider = loaderProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Wraps the constructor without validation.
     */
    public static SessionFactory create(PassportModule module, Provider<SsoPackageVerifier> loaderProvider, Provider<RetryPolicy> cacheProvider) {
        return new SessionFactory(module, loaderProvider, cacheProvider);
    }

    @Override
    public SsoAccountsBridge get() {
        // The verifier is resolved before the policy. A null SsoAccountsBridge is rejected with a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(this.module.provideRetryPolicy(this.loaderProvider.get(), this.cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
