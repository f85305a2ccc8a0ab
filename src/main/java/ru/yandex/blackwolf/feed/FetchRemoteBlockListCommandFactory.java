/*
 * Builds FetchRemoteBlockListCommand objects for Dagger from five Providers. Nothing is resolved
 * until get or createInstance runs, and each call yields a new command.
 */
package ru.yandex.blackwolf.feed;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.ActivityTracker;

public final class FetchRemoteBlockListCommandFactory implements Factory {
  private final Provider<FeedLoader> feedLoaderProvider;
  
  private final Provider<FeedBlockDao> blockProvider;
  
  private final Provider<EventSink> dbProvider;
  
  private final Provider<RequestListener> commandQueueProvider;
  
  private final Provider<ActivityTracker> activityTrackerProvider;
  
  public FetchRemoteBlockListCommandFactory(Provider<FeedLoader> feedLoaderProvider, Provider<FeedBlockDao> blockProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<ActivityTracker> activityTrackerProvider) {
    this.feedLoaderProvider = feedLoaderProvider;
    this.blockProvider = blockProvider;
    this.dbProvider = dbProvider;
    this.commandQueueProvider = commandQueueProvider;
    this.activityTrackerProvider = activityTrackerProvider;
  }
  
  /**
   * Resolves each Provider and passes the values in constructor order: FeedLoader, FeedBlockDao,
   * EventSink, RequestListener, ActivityTracker. Each command owns its request fields and
   * CoalescingRunner, so separate instances do not share fetch state.
   */
  public static FetchRemoteBlockListCommand create(Provider<FeedLoader> feedLoaderProvider, Provider<FeedBlockDao> blockProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<ActivityTracker> activityTrackerProvider) {
    return new FetchRemoteBlockListCommand(feedLoaderProvider.get(), blockProvider.get(), dbProvider.get(), commandQueueProvider.get(), activityTrackerProvider.get());
  }
  
  /**
   * Only stores the Providers; resolution happens on get.
   */
  public static FetchRemoteBlockListCommandFactory newInstance(Provider<FeedLoader> feedLoaderProvider, Provider<FeedBlockDao> blockProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<ActivityTracker> activityTrackerProvider) {
    return new FetchRemoteBlockListCommandFactory(feedLoaderProvider, blockProvider, dbProvider, commandQueueProvider, activityTrackerProvider);
  }
  
  /**
   * Typed variant that get delegates to.
   */
  public FetchRemoteBlockListCommand createInstance() {
    return create(this.feedLoaderProvider, this.blockProvider, this.dbProvider, this.commandQueueProvider, this.activityTrackerProvider);
  }
  
  /**
   * Raw Factory signature: the result is an Object to be cast, and a new command is built per
   * call.
   */
  @Override
  public Object get() {
    return createInstance();
  }
}
