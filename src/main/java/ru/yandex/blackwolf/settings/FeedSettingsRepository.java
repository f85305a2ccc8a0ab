/*
 * Loads remote settings by fetching the feed block for the "android" key through FeedLoader and
 * turning each emitted block into SettingsDataSyncRecords.
 */
package ru.yandex.blackwolf.settings;

import javax.inject.Inject;

import ru.yandex.blackwolf.feed.FeedBlock2;
import ru.yandex.blackwolf.feed.FeedLoader;

public class FeedSettingsRepository {

  private final FeedLoader feedLoader;

  @Inject
  FeedSettingsRepository(FeedLoader feedLoader) {
    this.feedLoader = feedLoader;
  }

  /**
   * Passes the block's "features" item first and its "settings" item second.
   */
  private static SettingsDataSyncRecords toSettings(final FeedBlock2 feedBlock2) {
    return new SettingsDataSyncRecords(
        feedBlock2.getItem("features"),
        feedBlock2.getItem("settings"));
  }

  public rx.Observable<SettingsDataSyncRecords> load() {
    return feedLoader.fetchRemote("android")
        .map(feedBlock2 -> toSettings(feedBlock2));
  }
}
