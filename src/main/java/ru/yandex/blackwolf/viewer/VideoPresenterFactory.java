/*
 * Dagger-style factory whose get() returns a new VideoViewerPage.VideoActionFactory, resolving the
 * event registrar, bitmap request tracker and open file action creator from their providers on
 * each call. The static createPresenter does that resolving, while newPresenter builds the same
 * object directly from instances the caller already holds.
 */
package ru.yandex.blackwolf.viewer;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestTracker;
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.events.EventRegistrar;

/**
 * Builds VideoActionFactory instances from three providers, which the constructor takes.
 */
public final class VideoPresenterFactory implements Factory {
  private Provider<EventRegistrar> eventBusProvider;
  private Provider<BitmapRequestTracker> trackerProvider;
  private Provider<OpenFileActionCreator> commandProvider;

  public VideoPresenterFactory(Provider<EventRegistrar> eventBusProvider,
                               Provider<BitmapRequestTracker> trackerProvider,
                               Provider<OpenFileActionCreator> commandProvider) {
    this.eventBusProvider = eventBusProvider;
    this.trackerProvider = trackerProvider;
    this.commandProvider = commandProvider;
  }

  /**
   * Delegates to the static createPresenter, so get() and buildPresenter behave the same and
   * nothing is cached.
   */
  public VideoViewerPage.VideoActionFactory buildPresenter() {
    return createPresenter(eventBusProvider, trackerProvider, commandProvider);
  }

  @Override
  public Object get() {
    return buildPresenter();
  }

  public static VideoViewerPage.VideoActionFactory createPresenter(Provider<EventRegistrar> eventBusProvider,
                                                                        Provider<BitmapRequestTracker> trackerProvider,
                                                                        Provider<OpenFileActionCreator> commandProvider) {
    // The providers are resolved in argument order: event registrar, then tracker, then command
    // creator.
    return new VideoViewerPage.VideoActionFactory(eventBusProvider.get(),     trackerProvider.get(),     commandProvider.get());
  }

  public static VideoViewerPage.VideoActionFactory newPresenter(EventRegistrar eventBus,
                                                                    BitmapRequestTracker requestTracker,
                                                                    OpenFileActionCreator command) {
    return new VideoViewerPage.VideoActionFactory(eventBus, requestTracker, command);
  }
}
