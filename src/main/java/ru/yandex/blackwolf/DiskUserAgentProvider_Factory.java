/*
 * Dagger Factory that builds a new DiskUserAgentProvider on each get() call, pulling AppInfo,
 * Resources and PackageManager from their providers at that moment. The static create and
 * provideInstanceByFactory methods let callers build the factory, or one instance, without going
 * through get(). The three providers keep the same order as DiskUserAgentProvider's constructor
 * parameters.
 */
package ru.yandex.blackwolf;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import javax.inject.Provider;

public final class DiskUserAgentProvider_Factory implements dagger.internal.Factory {
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<PackageManager> packageManagerProvider;

    public DiskUserAgentProvider_Factory(Provider<AppInfo> appInfoProvider2, Provider<Resources> resourcesProvider2, Provider<PackageManager> packageManagerProvider2) {
        this.appInfoProvider = appInfoProvider2;
        this.resourcesProvider = resourcesProvider2;
        this.packageManagerProvider = packageManagerProvider2;
    }

    public DiskUserAgentProvider createInstance() {
        return provideInstanceByFactory(appInfoProvider, resourcesProvider, packageManagerProvider);
    }

    public static DiskUserAgentProvider provideInstanceByFactory(Provider<AppInfo> appInfoProvider2, Provider<Resources> resourcesProvider2, Provider<PackageManager> packageManagerProvider2) {
        // Has no null check, unlike the module-backed factories here, because a constructor cannot
        // return null.
        return new DiskUserAgentProvider(appInfoProvider2.get(), resourcesProvider2.get(), packageManagerProvider2.get());
    }

    public static DiskUserAgentProvider_Factory create(Provider<AppInfo> appInfoProvider2, Provider<Resources> resourcesProvider2, Provider<PackageManager> packageManagerProvider2) {
        return new DiskUserAgentProvider_Factory(appInfoProvider2, resourcesProvider2, packageManagerProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
