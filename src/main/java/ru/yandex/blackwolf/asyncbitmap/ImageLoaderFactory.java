/*
 * Supplies the bitmap cache by reading a tiered disk cache from its provider and handing it to the
 * cache module's provideCache. get() delegates through provide() to the static helpers. They read
 * the dependency first, then reject a null result. Each call repeats the whole chain.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Provider;

public final class ImageLoaderFactory implements dagger.internal.Factory<BitmapCache> {
   private final CacheModule component;

   private final Provider<TieredDiskCache> imageRequestProvider;

   public ImageLoaderFactory(CacheModule component, Provider<TieredDiskCache> imageRequestProvider) {
      this.component = component;
      this.imageRequestProvider = imageRequestProvider;
   }

   public BitmapCache provide() {
      return provideImageLoader(component, imageRequestProvider);
   }

   @Override
   public BitmapCache get() {
      return provide();
   }

   public static BitmapCache provideImageLoader(CacheModule instance, Provider<TieredDiskCache> imageRequestProvider) {
      // The tiered disk cache is read again on every call, so the provider decides whether callers
      // share one instance.
      return provideImageLoaderFrom(instance, imageRequestProvider.get());
   }

   public static BitmapCache provideImageLoaderFrom(CacheModule instance, TieredDiskCache imageRequest) {
      return dagger.internal.Preconditions.checkNotNull(instance.provideCache(imageRequest), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static ImageLoaderFactory create(CacheModule component, Provider<TieredDiskCache> imageRequestProvider) {
      return new ImageLoaderFactory(component, imageRequestProvider);
   }
}
