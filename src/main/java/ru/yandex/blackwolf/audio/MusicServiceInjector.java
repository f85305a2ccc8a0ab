/*
 * Static setters that each assign one dependency straight into a package-visible field of
 * MusicService, for use after the system has created the service. Some method names differ from
 * the fields they set: injectMediaSession sets audioFocusManager, injectPlaylistManager sets
 * playlistProvider, and injectStatsEventBuilder sets statsReporter.
 */
package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MusicServiceInjector {
  public static void injectHeadsetReceiver(MusicService service, HeadsetReceiver headsetReceiver) {
    service.headsetReceiver = headsetReceiver;
  }

  public static void injectMediaSession(MusicService service, AudioFocusManager audioFocusManager) {
    service.audioFocusManager = audioFocusManager;
  }

  public static void injectPlayerController(MusicService service, PlayerController player) {
    service.player = player;
  }

  public static void injectPlaylistManager(MusicService service, MusicPlaylist playlistProvider) {
    service.playlistProvider = playlistProvider;
  }

  public static void injectNavigationIntents(MusicService service, NavigationIntents config) {
    service.config = config;
  }

  public static void injectNotificationsManager(MusicService service, NotificationPresenter notificationManager) {
    service.notificationManager = notificationManager;
  }

  public static void injectStatsEventBuilder(MusicService service, AnalyticsAgent statsReporter) {
    service.statsReporter = statsReporter;
  }
}
