/*
 * Supplies a String from ApiModule.provideBaseUrl, which takes no arguments, so the module is this
 * factory's only dependency.
 */
package com.yandex.pass.di.factories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlFactory implements Factory<String> {

    public final ApiModule module;

    public UrlFactory(ApiModule module) {
        this.module = module;
    }

    /**
     * Only wraps the constructor.
     */
    public static UrlFactory create(ApiModule module) {
        return new UrlFactory(module);
    }

    @Override
    public String get() {
        // The module is called on each get, and a null result becomes a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(this.module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
