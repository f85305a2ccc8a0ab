/*
 * Supplies a FileSizeProvider by resolving an ExifTimeSource and passing it to
 * CoreModule.bindUtilComponent. The result must be non-null. get goes through provideUtil and
 * proxyProvideUtil, and create builds the factory from the module and the provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.ExifTimeSource;
import ru.yandex.blackwolf.util.FileSizeProvider;

public final class UtilProviderFactory implements Factory<FileSizeProvider> {
  private final CoreModule module;

  private final Provider<ExifTimeSource> exifTimeSourceProvider;

  public UtilProviderFactory(CoreModule module, Provider<ExifTimeSource> exifTimeSourceProvider) {
    this.module = module;
    this.exifTimeSourceProvider = exifTimeSourceProvider;
  }

  @Override
  public FileSizeProvider get() {
    return provideUtil(module, exifTimeSourceProvider);
  }

  public static FileSizeProvider provideUtil(CoreModule instance,
      Provider<ExifTimeSource> exifTimeSourceProvider) {
    // The ExifTimeSource is resolved anew on each call, before the module runs.
    return proxyProvideUtil(instance, exifTimeSourceProvider.get());
  }

  public static UtilProviderFactory create(CoreModule module, Provider<ExifTimeSource> exifTimeSourceProvider) {
    return new UtilProviderFactory(module, exifTimeSourceProvider);
  }

  public static FileSizeProvider proxyProvideUtil(CoreModule instance,
      ExifTimeSource exifTimeSource) {
    // Throws a NullPointerException with this message when bindUtilComponent returns null.
    return Preconditions.checkNotNull(instance.bindUtilComponent(exifTimeSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
