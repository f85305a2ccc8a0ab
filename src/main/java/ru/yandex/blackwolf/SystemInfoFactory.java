/*
 * Supplies a SystemInfo from the module's provideClockInstance and rejects null with
 * NullPointerException. provideSystemInfo only forwards to provideSystemInfoChecked, and every
 * get() calls the module again, with no caching here.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.util.SystemInfo;

public final class SystemInfoFactory implements Factory<SystemInfo> {
    private final CoreModule module;

    public SystemInfoFactory(CoreModule module) {
        this.module = module;
    }

    public static SystemInfo provideSystemInfo(CoreModule module) {
        return provideSystemInfoChecked(module);
    }

    public static SystemInfoFactory create(CoreModule module) {
        return new SystemInfoFactory(module);
    }

    /**
     * This is the only place the module is called; the other entry points reach it through
     * provideSystemInfo.
     */
    public static SystemInfo provideSystemInfoChecked(CoreModule module) {
        SystemInfo systemInfo = module.provideClockInstance();
        return Preconditions.checkNotNull(systemInfo, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SystemInfo get() {
        return provideSystemInfo(module);
    }
}
