/*
 * Assigns four collaborators to SearchActivity fields: the photostream toggle, the open-file
 * action creator, the event sink and the partition router. Each method writes a single field with
 * no checks; method names do not always match the field they fill, so go by the assignment.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.routers.PartitionRouter;

public final class SearchActivityMembersInjector  {

  public static void injectFeatureToggles(SearchActivity searchActivity,
      PhotostreamDirDisabledToggle photostreamToggle) {
    searchActivity.photostreamDirDisabledToggle = photostreamToggle;
  }

  public static void injectActionHandler(SearchActivity searchActivity,
      OpenFileActionCreator openFileActionCreator) {
    searchActivity.openFileActionFactory = openFileActionCreator;
  }

  public static void injectDataProvider(SearchActivity searchActivity, EventSink eventSink) {
    searchActivity.eventSender = eventSink;
  }

  public static void injectRouter(SearchActivity searchActivity, PartitionRouter partitionRouter) {
    searchActivity.router = partitionRouter;
  }
}
