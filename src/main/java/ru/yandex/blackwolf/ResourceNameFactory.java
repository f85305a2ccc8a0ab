/*
 * Supplies a String obtained from CoreModule.getPhotoOfflineAuthority for the resolved Resources
 * and rejects null. get, provideResourceName and proxyProvideResourceName form the call chain, and
 * create builds the factory.
 */
package ru.yandex.blackwolf;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ResourceStringFactory has the same shape but calls getOfflineAuthority, so the two factories
 * differ only in the module method they use.
 */
public final class ResourceNameFactory implements Factory<String> {
  private final CoreModule module;

  private final Provider<Resources> resourcesProvider;

  public ResourceNameFactory(CoreModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    return provideResourceName(module, resourcesProvider);
  }

  public static String provideResourceName(CoreModule instance,
      Provider<Resources> resourcesProvider) {
    return proxyProvideResourceName(instance, resourcesProvider.get());
  }

  public static ResourceNameFactory create(CoreModule module,
      Provider<Resources> resourcesProvider) {
    return new ResourceNameFactory(module, resourcesProvider);
  }

  public static String proxyProvideResourceName(CoreModule instance,
      Resources resources) {
    return Preconditions.checkNotNull(instance.getPhotoOfflineAuthority(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
