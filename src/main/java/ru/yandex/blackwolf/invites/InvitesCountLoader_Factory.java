/*
 * Dagger factory for InvitesCountLoader, holding providers for its context, command service and
 * event registrar. Each get() resolves all three providers and constructs a new loader, so every
 * call yields a separate loader with its own cached count.
 */
package ru.yandex.blackwolf.invites;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class InvitesCountLoader_Factory implements dagger.internal.Factory<InvitesCountLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<EventRegistrar> eventBusProvider;

  public InvitesCountLoader_Factory(Provider<Context> contextProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<EventRegistrar> eventBusProvider) {
    this.contextProvider = contextProvider;
    this.commandServiceProvider = commandServiceProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Arguments are passed in constructor order: context, command service, event registrar.
   */
  public static InvitesCountLoader newInstance(Provider<Context> contextProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<EventRegistrar> eventBusProvider) {
    return new InvitesCountLoader(contextProvider.get(), commandServiceProvider.get(),
        eventBusProvider.get());
  }

  public static InvitesCountLoader_Factory create(Provider<Context> contextProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<EventRegistrar> eventBusProvider) {
    return new InvitesCountLoader_Factory(contextProvider, commandServiceProvider, eventBusProvider);
  }

  public InvitesCountLoader createLoader() {
    return newInstance(contextProvider, commandServiceProvider, eventBusProvider);
  }

  @Override public InvitesCountLoader get() {
    return createLoader();
  }
}
