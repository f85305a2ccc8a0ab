/*
 * Builds FetchLocalBlockListCommand objects for Dagger from five Providers. They are resolved only
 * when get or createInstance runs, so each call yields a new command.
 */
package ru.yandex.blackwolf.feed;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;

public final class FetchLocalBlockListCommandFactory implements Factory {
  private final Provider<FeedLoader> feedLoaderProvider;
  
  private final Provider<FeedBlockDao> blockProvider;
  
  private final Provider<RequestListener> commandQueueProvider;
  
  private final Provider<EventSink> dbProvider;
  
  private final Provider<FeedBlockParser> previewTaskFactoryProvider;
  
  public FetchLocalBlockListCommandFactory(Provider<FeedLoader> feedLoaderProvider, Provider<FeedBlockDao> blockProvider, Provider<RequestListener> commandQueueProvider, Provider<EventSink> dbProvider, Provider<FeedBlockParser> previewTaskFactoryProvider) {
    this.feedLoaderProvider = feedLoaderProvider;
    this.blockProvider = blockProvider;
    this.commandQueueProvider = commandQueueProvider;
    this.dbProvider = dbProvider;
    this.previewTaskFactoryProvider = previewTaskFactoryProvider;
  }
  
  /**
   * Calls get on each Provider and passes the values in the command constructor's order:
   * FeedLoader, FeedBlockDao, RequestListener, EventSink, FeedBlockParser. Each new command also
   * builds its own CoalescingRunner and FeedBlockBatch, so instances share no loading state.
   */
  public static FetchLocalBlockListCommand create(Provider<FeedLoader> feedLoaderProvider, Provider<FeedBlockDao> blockProvider, Provider<RequestListener> commandQueueProvider, Provider<EventSink> dbProvider, Provider<FeedBlockParser> previewTaskFactoryProvider) {
    return new FetchLocalBlockListCommand(feedLoaderProvider.get(), blockProvider.get(), commandQueueProvider.get(), dbProvider.get(), previewTaskFactoryProvider.get());
  }
  
  /**
   * Wraps the Providers without resolving them.
   */
  public static FetchLocalBlockListCommandFactory newInstance(Provider<FeedLoader> feedLoaderProvider, Provider<FeedBlockDao> blockProvider, Provider<RequestListener> commandQueueProvider, Provider<EventSink> dbProvider, Provider<FeedBlockParser> previewTaskFactoryProvider) {
    return new FetchLocalBlockListCommandFactory(feedLoaderProvider, blockProvider, commandQueueProvider, dbProvider, previewTaskFactoryProvider);
  }
  
  public FetchLocalBlockListCommand createInstance() {
    return create(this.feedLoaderProvider, this.blockProvider, this.commandQueueProvider, this.dbProvider, this.previewTaskFactoryProvider);
  }
  
  /**
   * Raw Factory signature returning Object; a fresh command is built on each call.
   */
  @Override
  public Object get() {
    return createInstance();
  }
}
