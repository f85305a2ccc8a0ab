/*
 * Supplies a FileHasher by resolving a LoggingFileHasher and passing it to
 * CoreModule.bindHashCalculator. The result must be non-null. get routes through
 * provideHashCalculator and proxyProvideHashCalculator, and create is the static constructor.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.upload.hash.FileHasher;
import ru.yandex.blackwolf.upload.hash.LoggingFileHasher;

public final class HashCalculatorFactory implements Factory<FileHasher> {
  private final CoreModule module;

  /**
   * The hasher is held as a provider, so building this factory does not request a
   * LoggingFileHasher; one is requested only when get runs.
   */
  private final Provider<LoggingFileHasher> hasherProvider;

  public HashCalculatorFactory(CoreModule module, Provider<LoggingFileHasher> hasherProvider) {
    this.module = module;
    this.hasherProvider = hasherProvider;
  }

  @Override
  public FileHasher get() {
    return provideHashCalculator(module, hasherProvider);
  }

  public static FileHasher provideHashCalculator(CoreModule instance,
      Provider<LoggingFileHasher> hasherProvider) {
    // The hasher is resolved before the module runs, and again on every get call.
    return proxyProvideHashCalculator(instance, hasherProvider.get());
  }

  public static HashCalculatorFactory create(CoreModule module, Provider<LoggingFileHasher> hasherProvider) {
    return new HashCalculatorFactory(module, hasherProvider);
  }

  public static FileHasher proxyProvideHashCalculator(CoreModule instance,
      LoggingFileHasher hasher) {
    // A null result raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.bindHashCalculator(hasher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
