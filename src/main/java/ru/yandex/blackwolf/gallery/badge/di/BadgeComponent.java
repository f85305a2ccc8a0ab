/*
 * Declares the five objects the badge dependency graph hands out to its callers.
 * DaggerBadgeComponent implements it, and each of those getters there returns a DoubleCheck-cached
 * instance.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import javax.inject.Singleton;

import ru.yandex.blackwolf.gallery.badge.BadgeSettingsStorage;
import ru.yandex.blackwolf.gallery.badge.BadgeShower;
import ru.yandex.blackwolf.gallery.badge.mediastore.CallbackBadgeMediaStoreListener;
import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

@Singleton
public interface BadgeComponent {

  BadgeShower getBadgePresenter();
  JobSchedulingService getSyncScheduler();
  AnalyticsAgent getStatsReporter();
  CallbackBadgeMediaStoreListener getMediaStoreRepository();
  BadgeSettingsStorage getBadgeSource();
}
