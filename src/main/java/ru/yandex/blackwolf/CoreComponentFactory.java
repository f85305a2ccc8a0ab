/*
 * Provides DeveloperSettings from CoreModule.getComponents, with no other inputs. get() runs
 * through provideCoreComponent and proxyProvideCoreComponent to reach the module, and it calls the
 * module again each time.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreComponentFactory implements Factory {
    private final CoreModule module;

    public CoreComponentFactory(CoreModule module) {
        this.module = module;
    }

    public DeveloperSettings provideCoreComponent() {
        return CoreComponentFactory.provideCoreComponent(this.module);
    }

    @Override
    public Object get() {
        return provideCoreComponent();
    }

    public static CoreComponentFactory create(CoreModule module) {
        return new CoreComponentFactory(module);
    }

    public static DeveloperSettings provideCoreComponent(CoreModule module) {
        return CoreComponentFactory.proxyProvideCoreComponent(module);
    }

    public static DeveloperSettings proxyProvideCoreComponent(CoreModule module) {
        // A null from getComponents throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.getComponents(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
