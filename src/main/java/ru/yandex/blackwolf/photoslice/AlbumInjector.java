/*
 * Static helpers that assign an AlbumFragment's preferences and statsLogger fields directly, so
 * each call overwrites the value the field held before.
 */
package ru.yandex.blackwolf.photoslice;

import android.content.SharedPreferences;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AlbumInjector {
  public static void injectPreferences(AlbumFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectStatsLogger(AlbumFragment instance, AnalyticsAgent statsLogger) {
    instance.statsLogger = statsLogger;
  }
}
