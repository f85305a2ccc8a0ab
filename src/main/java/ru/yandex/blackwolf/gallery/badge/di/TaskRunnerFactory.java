/*
 * Turns an ExifTimeSource from an injected Provider into a FileSizeProvider through
 * BadgeModule.bindStorage, and refuses a null result. get() resolves the provider again on each
 * call; the caller wraps the factory in DoubleCheck to keep one result.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.util.ExifTimeSource;
import ru.yandex.blackwolf.util.FileSizeProvider;

public final class TaskRunnerFactory implements Factory<FileSizeProvider> {
  private final Provider<ExifTimeSource> timeSourceProvider;

  public TaskRunnerFactory(Provider<ExifTimeSource> timeSourceProvider) {
    this.timeSourceProvider = timeSourceProvider;
  }

  public static FileSizeProvider provideInstance(Provider<ExifTimeSource> provider) {
    // In this graph the ExifTimeSource provider is an uncached lambda, so each call here would
    // create a new ExifTimeSource.
    return provideTaskRunner(provider.get());
  }

  public static FileSizeProvider provideTaskRunner(ExifTimeSource threadFactoryConfig) {
    return Preconditions.checkNotNull(BadgeModule.bindStorage(threadFactoryConfig), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TaskRunnerFactory create(Provider<ExifTimeSource> provider) {
    return new TaskRunnerFactory(provider);
  }

  @Override
  public FileSizeProvider get() {
    return provideInstance(timeSourceProvider);
  }
}
