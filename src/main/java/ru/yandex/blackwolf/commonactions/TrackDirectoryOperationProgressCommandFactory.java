/*
 * Creates TrackDirectoryOperationProgressCommand instances from four providers. Each get call
 * pulls one value from every provider and passes them to the constructor in the order remote,
 * scheduler, event sink, cache, so every command is built fresh.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.yandex.blackwolf.StringHolder;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;

import rx.Scheduler;

/**
 * A factory for injecting constructor-injected commands.
 */
public final class TrackDirectoryOperationProgressCommandFactory implements Factory<TrackDirectoryOperationProgressCommand> {
  /**
   * Stored unresolved; the providers are called only from get or newInstance.
   */
  private final Provider<RemoteRepo> remoteProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<EventSink> eventBusProvider;
  private final Provider<StringHolder> cacheProvider;

  public TrackDirectoryOperationProgressCommandFactory(Provider<RemoteRepo> remoteProvider,
                                                       Provider<Scheduler> schedulerProvider,
                                                       Provider<EventSink> eventBusProvider,
                                                       Provider<StringHolder> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventBusProvider = eventBusProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Returns a new command on each call; no instance is kept.
   */
  @Override
  public TrackDirectoryOperationProgressCommand get() {
    return newInstance(remoteProvider, schedulerProvider, eventBusProvider, cacheProvider);
  }

  /**
   * Static, so a command can be built without a factory instance. The constructor is protected,
   * and it is reachable because this class is in the same package.
   */
  public static TrackDirectoryOperationProgressCommand newInstance(
      Provider<RemoteRepo>  remoteProvider,
      Provider<Scheduler>  schedulerProvider,
      Provider<EventSink>  eventBusProvider,
      Provider<StringHolder>  cacheProvider) {
    return new TrackDirectoryOperationProgressCommand(
        remoteProvider.get(), 
        schedulerProvider.get(), 
        eventBusProvider.get(), 
        cacheProvider.get());
  }
  /**
   * Equivalent to the constructor; the providers are stored, not called.
   */
  public static TrackDirectoryOperationProgressCommandFactory create(
      Provider<RemoteRepo> remoteProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<EventSink> eventBusProvider,
      Provider<StringHolder> cacheProvider) {
    return new TrackDirectoryOperationProgressCommandFactory(remoteProvider, schedulerProvider, eventBusProvider, cacheProvider);
  }
}
