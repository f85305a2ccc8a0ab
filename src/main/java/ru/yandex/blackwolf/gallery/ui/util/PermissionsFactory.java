/*
 * Dagger factory for PermissionDeleteRouter, built from a storage action factory provider and an
 * activity router provider. get() goes through createHelper to the static provideHelper, producing
 * a new router on each call.
 */
package ru.yandex.blackwolf.gallery.ui.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;
import ru.yandex.blackwolf.routers.ActivityRouter;

public final class PermissionsFactory implements Factory {
    /**
     * Kept as a Provider and passed on unresolved, so building the router never calls this
     * provider's get().
     */
    private final Provider<SecondaryStorageActionFactory> permissionChecker;
    private final Provider<ActivityRouter> routerProvider;

    public static PermissionDeleteRouter provideHelper(Provider<SecondaryStorageActionFactory> permissionChecker, Provider<ActivityRouter> routerProvider) {
        // The storage action factory is handed over as a provider, not resolved here.
        return new PermissionDeleteRouter(permissionChecker, routerProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static PermissionsFactory createFactory(Provider<SecondaryStorageActionFactory> permissionChecker, Provider<ActivityRouter> routerProvider) {
        return new PermissionsFactory(permissionChecker, routerProvider);
    }

    public final PermissionDeleteRouter createHelper() {
        return provideHelper(this.permissionChecker, this.routerProvider);
    }

    @Override
    public Object get() {
        return createHelper();
    }

    public PermissionsFactory(Provider<SecondaryStorageActionFactory> permissionChecker, Provider<ActivityRouter> routerProvider) {
        this.permissionChecker = permissionChecker;
        this.routerProvider = routerProvider;
    }
}
