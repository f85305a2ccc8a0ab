/*
 * Provides the DiskApplication that CoreModule.getApplication returns, and needs no other input.
 * get() passes through provideDiskApplication and proxyProvideDiskApplication, and each call goes
 * back to the module.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiskApplicationFactory implements Factory {
    private final CoreModule module;

    public DiskApplicationFactory(CoreModule module) {
        this.module = module;
    }

    public DiskApplication provideDiskApplication() {
        return DiskApplicationFactory.provideDiskApplication(this.module);
    }

    @Override
    public Object get() {
        return provideDiskApplication();
    }

    public static DiskApplicationFactory create(CoreModule module) {
        return new DiskApplicationFactory(module);
    }

    public static DiskApplication provideDiskApplication(CoreModule module) {
        return DiskApplicationFactory.proxyProvideDiskApplication(module);
    }

    public static DiskApplication proxyProvideDiskApplication(CoreModule module) {
        // If getApplication returns null, checkNotNull throws NullPointerException with this
        // message rather than returning the null.
        return Preconditions.checkNotNull(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
