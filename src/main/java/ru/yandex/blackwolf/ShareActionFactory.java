/*
 * Supplies a CachePartitionSource by passing a SettingsCachePartitionSource to the AppModule
 * instance's provideCachePartitionSource. Each request resolves the SettingsCachePartitionSource
 * provider, calls the module and rejects a null result. Whatever the module returns, whether the
 * same object or another, is handed back typed as CachePartitionSource.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CachePartitionSource;
import ru.yandex.blackwolf.commonactions.SettingsCachePartitionSource;

public final class ShareActionFactory implements Factory {
  private final AppModule appModule;

  private final Provider<SettingsCachePartitionSource> settingsCachePartitionSourceProvider;

  public ShareActionFactory(AppModule appModule,
      Provider<SettingsCachePartitionSource> settingsCachePartitionSourceProvider) {
    this.appModule = appModule;
    this.settingsCachePartitionSourceProvider = settingsCachePartitionSourceProvider;
  }

  public CachePartitionSource provide() {
    return provideShareAction(appModule, settingsCachePartitionSourceProvider);
  }

  /**
   * Returns Object because the raw Factory interface is implemented; callers cast the result.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static CachePartitionSource provideShareAction(AppModule instance,
      Provider<SettingsCachePartitionSource> settingsCachePartitionSourceProvider) {
    // The provider is resolved once per request; whether the SettingsCachePartitionSource is
    // shared depends on its binding.
    return provideShareAction(instance, settingsCachePartitionSourceProvider.get());
  }

  public static CachePartitionSource provideShareAction(AppModule instance,
      SettingsCachePartitionSource settingsCachePartitionSource) {
    // If provideCachePartitionSource returns null, checkNotNull throws a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideCachePartitionSource(settingsCachePartitionSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create stores its arguments without resolving anything.
   */
  public static ShareActionFactory create(AppModule appModule,
      Provider<SettingsCachePartitionSource> settingsCachePartitionSourceProvider) {
    return new ShareActionFactory(appModule, settingsCachePartitionSourceProvider);
  }
}
