/*
 * Builds a BadgeDataProvider by handing a CredentialsLoader from an injected Provider to
 * BadgeModule.bindBadgeSource, and turns a null result into a NullPointerException. The static
 * methods allow the same construction from a provider or a ready loader without a factory
 * instance. get() routes through them and resolves the provider again on each call, so any caching
 * is the caller's job.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.badge.BadgeDataProvider;
import ru.yandex.blackwolf.gallery.badge.CredentialsLoader;

public final class BadgeRendererFactory implements Factory<BadgeDataProvider> {
  private final Provider<CredentialsLoader> loaderProvider;

  public BadgeRendererFactory(Provider<CredentialsLoader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  public static BadgeDataProvider provideInstance(Provider<CredentialsLoader> provider) {
    return provideBadgeRenderer(provider.get());
  }

  public static BadgeDataProvider provideBadgeRenderer(CredentialsLoader loader) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(BadgeModule.bindBadgeSource(loader), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BadgeRendererFactory create(Provider<CredentialsLoader> provider) {
    return new BadgeRendererFactory(provider);
  }

  @Override
  public BadgeDataProvider get() {
    return provideInstance(loaderProvider);
  }
}
