/*
 * Static members-injection helpers for LegacyViewerFragment, each assigning one dependency to one
 * field: a provider of AuthStatusLoader, a share public link action factory, an event sink, an
 * event registrar and an analytics agent. The type parameter lets the methods accept a fragment of
 * any item type.
 */
package ru.yandex.blackwolf.viewer;

import javax.inject.Provider;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class LegacyViewerInjector<I extends FileItem> {
  public static <I extends FileItem> void injectLoaderProvider(LegacyViewerFragment<I> instance, Provider<AuthStatusLoader> loaderProvider) {
    instance.loaderProvider = loaderProvider;
  }

  public static <I extends FileItem> void injectCommonActions(LegacyViewerFragment<I> instance, SharePublicLinkActionFactory commonActions) {
    // Parameter names differ from field names here and below: the share link factory lands in
    // dropCacheActionFactory, and the event sink lands in eventBus.
    instance.dropCacheActionFactory = commonActions;
  }

  public static <I extends FileItem> void injectViewerSettings(LegacyViewerFragment<I> instance, EventSink viewerSettings) {
    instance.eventBus = viewerSettings;
  }

  public static <I extends FileItem> void injectContentSource(LegacyViewerFragment<I> instance, EventRegistrar contentSource) {
    instance.contentSource = contentSource;
  }

  public static <I extends FileItem> void injectViewerStats(LegacyViewerFragment<I> instance, AnalyticsAgent viewerStats) {
    instance.analytics = viewerStats;
  }
}
