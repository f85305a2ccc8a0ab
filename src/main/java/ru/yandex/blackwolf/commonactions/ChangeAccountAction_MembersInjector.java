/*
 * Sets the command service and event bus on a ChangeAccountAction by writing its fields directly,
 * so both fields must be visible within this package.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class ChangeAccountAction_MembersInjector {
    public static void injectCommandService(ChangeAccountAction instance, RequestListener commandService) {
        instance.commandService = commandService;
    }

    public static void injectEventBus(ChangeAccountAction instance, EventRegistrar eventBus) {
        instance.eventBus = eventBus;
    }
}
