/*
 * Builds InvitesListLoader instances, resolving the context, command service and event registrar
 * providers again on each createLoader call.
 */
package ru.yandex.blackwolf.invites;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class InvitesListLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<EventRegistrar> eventBusProvider;

  @Inject
  public InvitesListLoaderFactory(Provider<Context> contextProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<EventRegistrar> eventBusProvider) {
    this.contextProvider = contextProvider;
    this.commandServiceProvider = commandServiceProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * skipNotification is passed straight through; false makes the new loader request a refresh from
   * its constructor.
   */
  public InvitesListLoader createLoader(boolean skipNotification) {
    return new InvitesListLoader(contextProvider.get(), commandServiceProvider.get(), eventBusProvider.get(), skipNotification);
  }
}
