/*
 * Dagger factory that builds a TaskRunner from a PackageManager provider, resolving the provider
 * and constructing a new instance on each get call.
 */
package ru.yandex.blackwolf.utils;

import android.content.pm.PackageManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PackageInfoFactory implements Factory {

    private final Provider<PackageManager> packageManagerProvider;

    public PackageInfoFactory(Provider<PackageManager> provider) {
        this.packageManagerProvider = provider;
    }

    /**
     * Gives the same result as the static provideInstance, using the stored provider.
     */
    public TaskRunner getInstance() {
        return provideInstance(this.packageManagerProvider);
    }

    public static TaskRunner provideInstance(Provider<PackageManager> provider) {
        return new TaskRunner(provider.get());
    }

    public static PackageInfoFactory create(Provider<PackageManager> provider) {
        return new PackageInfoFactory(provider);
    }

    @Override
    public Object get() {
        return getInstance();
    }
}
