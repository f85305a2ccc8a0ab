/*
 * Static setters that put a SubmitUpdatedAlbumActionFactory and an AnalyticsAgent directly into a
 * PhotoFragment's package-visible @Inject fields, overwriting any earlier values.
 */
package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PhotoSliceInjector {
  public static void injectSubmitUpdatedAlbumActionFactory(PhotoFragment instance,
      SubmitUpdatedAlbumActionFactory submitUpdatedAlbumActionFactory) {
    instance.submitUpdatedAlbumActionFactory = submitUpdatedAlbumActionFactory;
  }

  public static void injectAnalytics(PhotoFragment instance, AnalyticsAgent analytics) {
    instance.analytics = analytics;
  }
}
