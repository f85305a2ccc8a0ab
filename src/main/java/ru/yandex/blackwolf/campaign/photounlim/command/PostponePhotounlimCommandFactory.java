/*
 * Dagger factory for PostponePhotounlimCommand. create only wraps the three providers. Both
 * provide and the untyped get go through newInstance, which pulls one value from each provider and
 * calls the constructor. So every call builds a new command instead of reusing one.
 */
package ru.yandex.blackwolf.campaign.photounlim.command;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.Postponer;

public final class PostponePhotounlimCommandFactory implements Factory {
  /**
   * The factory keeps providers rather than their values, so each provide call asks all three
   * providers again.
   */
  private final Provider<EventSink> dispatcherProvider;

  private final Provider<CommandScheduler> schedulerProvider;

  private final Provider<Postponer> settingsProvider;

  public PostponePhotounlimCommandFactory(Provider<EventSink> dispatcherProvider, Provider<CommandScheduler> schedulerProvider, Provider<Postponer> settingsProvider) {  
    this.dispatcherProvider = dispatcherProvider;
    this.schedulerProvider = schedulerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {    return provide();  }

  /**
   * Provider values are passed in constructor order: event sink, then scheduler, then postponer.
   */
  public static PostponePhotounlimCommand newInstance(Provider<EventSink> dispatcherProvider, Provider<CommandScheduler> schedulerProvider, Provider<Postponer> settingsProvider) {    return new PostponePhotounlimCommand(dispatcherProvider.get(), schedulerProvider.get(), settingsProvider.get());  }

  public static PostponePhotounlimCommandFactory create(Provider<EventSink> dispatcherProvider, Provider<CommandScheduler> schedulerProvider, Provider<Postponer> settingsProvider) {    return new PostponePhotounlimCommandFactory(dispatcherProvider, schedulerProvider, settingsProvider);  }

  public PostponePhotounlimCommand provide() {
    return newInstance(dispatcherProvider, schedulerProvider, settingsProvider);
  }
}
