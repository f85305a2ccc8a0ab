/*
 * Creates TrackFileOperationProgressCommand instances from three providers. Each get call resolves
 * every provider once, in the order remote, scheduler, file cache, and passes the results to the
 * constructor, so no command is shared between calls.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.yandex.blackwolf.StringHolder;
import ru.yandex.blackwolf.remote.RemoteRepo;

import rx.Scheduler;

/**
 * A factory for injecting constructor-injected commands.
 */
public final class TrackFileOperationProgressCommandFactory implements Factory<TrackFileOperationProgressCommand> {
  /**
   * Stored unresolved; the providers are called only from get or newInstance.
   */
  private final Provider<RemoteRepo> remoteProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<StringHolder> fileCacheProvider;

  public TrackFileOperationProgressCommandFactory(Provider<RemoteRepo> remoteProvider,
                                                  Provider<Scheduler> schedulerProvider,
                                                  Provider<StringHolder> fileCacheProvider) {
    this.remoteProvider = remoteProvider;
    this.schedulerProvider = schedulerProvider;
    this.fileCacheProvider = fileCacheProvider;
  }

  /**
   * Returns a new command on each call.
   */
  @Override
  public TrackFileOperationProgressCommand get() {
    return newInstance(remoteProvider, schedulerProvider, fileCacheProvider);
  }

  /**
   * The constructor is protected, and it is reachable because this class shares the package.
   */
  public static TrackFileOperationProgressCommand newInstance(
      Provider<RemoteRepo>  remoteProvider,
      Provider<Scheduler>  schedulerProvider,
      Provider<StringHolder>  fileCacheProvider) {
    return new TrackFileOperationProgressCommand(
        remoteProvider.get(), 
        schedulerProvider.get(), 
        fileCacheProvider.get());
  }
  
  /**
   * Equivalent to the constructor; the providers are stored, not called.
   */
  public static TrackFileOperationProgressCommandFactory create(Provider<RemoteRepo> remoteProvider,
                                                                Provider<Scheduler> schedulerProvider,
                                                                Provider<StringHolder> fileCacheProvider) {
    return new TrackFileOperationProgressCommandFactory(remoteProvider, schedulerProvider, fileCacheProvider);
  }
}
