/*
 * Static setters, one per field, that let an injector in this package assign AcceptInviteAction's
 * package-private @Inject fields directly.
 */
package ru.yandex.blackwolf.invites;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class AcceptInviteActionInjector {
  public static void injectEventBus(AcceptInviteAction instance, EventRegistrar eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectCommandService(AcceptInviteAction instance,
      RequestListener commandService) {
    instance.commandService = commandService;
  }
}
