/*
 * Supplies a String obtained from CoreModule.getOfflineAuthority for the resolved Resources and
 * rejects null. get runs provideResourceString, which resolves Resources, and then
 * proxyProvideResourceString, which calls the module. create builds the factory.
 */
package ru.yandex.blackwolf;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourceStringFactory implements Factory<String> {
  private final CoreModule module;

  private final Provider<Resources> resourcesProvider;

  public ResourceStringFactory(CoreModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    return provideResourceString(module, resourcesProvider);
  }

  public static String provideResourceString(CoreModule instance,
      Provider<Resources> resourcesProvider) {
    // Resources are requested on every call, before the module method runs.
    return proxyProvideResourceString(instance, resourcesProvider.get());
  }

  public static ResourceStringFactory create(CoreModule module,
      Provider<Resources> resourcesProvider) {
    return new ResourceStringFactory(module, resourcesProvider);
  }

  public static String proxyProvideResourceString(CoreModule instance,
      Resources resources) {
    // A null from getOfflineAuthority leads to a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getOfflineAuthority(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
