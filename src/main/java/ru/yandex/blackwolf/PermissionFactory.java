/*
 * Supplies a SecondaryStorageActionFactory picked by CoreModule.selectPermissionChecker from two
 * providers. One provider is for DocumentTreeRootRequestSecondaryStoragePermissionFactory and the
 * other for DialogRequestSecondaryStoragePermissionFactory. Neither provider is resolved here, so
 * the module alone decides which of the two factories is ever built. get forwards to
 * providePermission, which forwards to proxyProvidePermission, with the same three arguments
 * throughout.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.permission.DialogRequestSecondaryStoragePermissionFactory;
import ru.yandex.blackwolf.permission.DocumentTreeRootRequestSecondaryStoragePermissionFactory;
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;

/**
 * The constructor takes the module and the two permission providers; this factory has no create
 * method.
 */
public final class PermissionFactory implements Factory<SecondaryStorageActionFactory> {
  private CoreModule module;
  private Provider<DocumentTreeRootRequestSecondaryStoragePermissionFactory> permissionCheckerProvider;
  private Provider<DialogRequestSecondaryStoragePermissionFactory> permissionPolicyProvider;

  public PermissionFactory(CoreModule module,
      Provider<DocumentTreeRootRequestSecondaryStoragePermissionFactory> permissionCheckerProvider,
      Provider<DialogRequestSecondaryStoragePermissionFactory> permissionPolicyProvider) {
    this.module = module;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.permissionPolicyProvider = permissionPolicyProvider;
  }

  @Override
  public SecondaryStorageActionFactory get() {
    // Each call asks the module to choose again, and the factory stores no earlier choice.
    return providePermission(module, permissionCheckerProvider, permissionPolicyProvider);
  }

  public static SecondaryStorageActionFactory providePermission(CoreModule instance,
      Provider<DocumentTreeRootRequestSecondaryStoragePermissionFactory> permissionCheckerProvider,
      Provider<DialogRequestSecondaryStoragePermissionFactory> permissionPolicyProvider) {
    // Unlike in the single-input factories, no get call happens at this step.
    return proxyProvidePermission(instance, permissionCheckerProvider, permissionPolicyProvider);
  }

  public static SecondaryStorageActionFactory proxyProvidePermission(CoreModule instance,
      Provider<DocumentTreeRootRequestSecondaryStoragePermissionFactory> permissionCheckerProvider,
      Provider<DialogRequestSecondaryStoragePermissionFactory> permissionPolicyProvider) {
    // A null choice from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.selectPermissionChecker(permissionCheckerProvider, permissionPolicyProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
