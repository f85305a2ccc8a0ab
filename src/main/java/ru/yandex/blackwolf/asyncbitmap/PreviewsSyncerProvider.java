/*
 * A Dagger factory for PreviewsSyncer. create stores four providers, and each get() goes through
 * provideInstance to newInstance. newInstance calls get() on every provider immediately and builds
 * a new PreviewsSyncer from the results, rather than passing the providers through.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Provider;

import com.yandex.disk.syns.SyncController;
import dagger.internal.Factory;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class PreviewsSyncerProvider implements Factory {
  private final Provider<MomentsStore> photoSliceProvider;
  private final Provider<PreviewCacheStore> sliceProvider;
  private final Provider<SyncController> syncProvider;
  private final Provider<SqlOpenHelper> schemaProvider;

  public PreviewsSyncerProvider(
      final Provider<MomentsStore> provider,
      final Provider<PreviewCacheStore> provider2,
      final Provider<SyncController> provider3,
      final Provider<SqlOpenHelper> provider4) {
    this.photoSliceProvider = provider;
    this.sliceProvider = provider2;
    this.syncProvider = provider3;
    this.schemaProvider = provider4;
  }

  /**
   * Resolves all four providers eagerly, in the order the PreviewsSyncer constructor expects:
   * moments store, cache store, sync controller, schema helper.
   */
  public static PreviewsSyncer newInstance(
      final Provider<MomentsStore> provider,
      final Provider<PreviewCacheStore> provider2,
      final Provider<SyncController> provider3,
      final Provider<SqlOpenHelper> provider4) {
    return new PreviewsSyncer(provider.get(), provider2.get(), provider3.get(), provider4.get());
  }

  public static PreviewsSyncerProvider create(
      final Provider<MomentsStore> provider,
      final Provider<PreviewCacheStore> provider2,
      final Provider<SyncController> provider3,
      final Provider<SqlOpenHelper> provider4) {
    // Only captures the providers. Nothing is constructed until get().
    return new PreviewsSyncerProvider(provider, provider2, provider3, provider4);
  }

  public PreviewsSyncer provideInstance() {
    return newInstance(
        this.photoSliceProvider,
        this.sliceProvider,
        this.syncProvider,
        this.schemaProvider);
  }

  /**
   * Each call returns a new syncer. Whether one instance is shared depends on how the component
   * caches this factory.
   */
  @Override public Object get() {
    return provideInstance();
  }
}
