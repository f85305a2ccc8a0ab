/*
 * Builds OfflineSyncCommand from six providers: context, the files sync operation, the folders
 * sync, the scheduler, the event sink and the analytics agent. create stores them without calling
 * any. get delegates to newInstance, which pulls one value from each provider in constructor order
 * and returns a new command.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Holds providers rather than built values, so what each provider returns is read only when a
 * command is built.
 */
public final class OfflineSyncCommandFactory implements dagger.internal.Factory {
  private final Provider<Context> contextProvider;

  private final Provider<OfflineFilesSyncOperation> filesSyncOperationProvider;

  private final Provider<OfflineFoldersSync> foldersSyncProvider;

  private final Provider<OfflineSyncScheduler> schedulerProvider;

  private final Provider<EventSink> eventSinkProvider;

  private final Provider<AnalyticsAgent> analyticsAgentProvider;

  public OfflineSyncCommandFactory(Provider<Context> contextProvider,
      Provider<OfflineFilesSyncOperation> filesSyncOperationProvider,
      Provider<OfflineFoldersSync> foldersSyncProvider,
      Provider<OfflineSyncScheduler> schedulerProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider) {
    this.contextProvider = contextProvider;
    this.filesSyncOperationProvider = filesSyncOperationProvider;
    this.foldersSyncProvider = foldersSyncProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventSinkProvider = eventSinkProvider;
    this.analyticsAgentProvider = analyticsAgentProvider;
  }

  /**
   * Each call asks all six providers again. The argument order must match the OfflineSyncCommand
   * constructor exactly, since several of these are passed in sequence.
   */
  public static OfflineSyncCommand newInstance(Provider<Context> contextProvider,
      Provider<OfflineFilesSyncOperation> filesSyncOperationProvider,
      Provider<OfflineFoldersSync> foldersSyncProvider,
      Provider<OfflineSyncScheduler> schedulerProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider) {
    return new OfflineSyncCommand(
        contextProvider.get(),
        filesSyncOperationProvider.get(),
        foldersSyncProvider.get(),
        schedulerProvider.get(),
        eventSinkProvider.get(),
        analyticsAgentProvider.get());
  }

  /**
   * Only wraps the providers; none of them is resolved here, so building the factory has no side
   * effects.
   */
  public static OfflineSyncCommandFactory create(Provider<Context> contextProvider,
      Provider<OfflineFilesSyncOperation> filesSyncOperationProvider,
      Provider<OfflineFoldersSync> foldersSyncProvider,
      Provider<OfflineSyncScheduler> schedulerProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider) {
    return new OfflineSyncCommandFactory(
        contextProvider,
        filesSyncOperationProvider,
        foldersSyncProvider,
        schedulerProvider,
        eventSinkProvider,
        analyticsAgentProvider);
  }

  /**
   * Returns a new command on every call, with dependencies taken from the providers at that
   * moment.
   */
  @Override
  public OfflineSyncCommand get() {
    return newInstance(
        contextProvider,
        filesSyncOperationProvider,
        foldersSyncProvider,
        schedulerProvider,
        eventSinkProvider,
        analyticsAgentProvider);
  }
}
