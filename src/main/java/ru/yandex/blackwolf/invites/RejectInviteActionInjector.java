/*
 * Static setters, one per field, that let an injector in this package assign RejectInviteAction's
 * package-private @Inject fields directly.
 */
package ru.yandex.blackwolf.invites;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class RejectInviteActionInjector {
  public static void injectEventBus(RejectInviteAction instance, EventRegistrar eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectCommandService(RejectInviteAction instance,
      RequestListener commandService) {
    instance.commandService = commandService;
  }
}
