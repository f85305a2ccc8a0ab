/*
 * Static setters for DeleteMixedItemsAction that assign its fields directly. The
 * MixedActionFactory is stored as deleteRemoteActionFactory, and the RequestListener as
 * commandStarter.
 */
package ru.yandex.blackwolf.gallery.actions;

import ru.yandex.blackwolf.service.RequestListener;

public final class DeleteMixedItemsMembersInjector {

    public static void injectActionFactory(DeleteMixedItemsAction instance, MixedActionFactory actionFactory) {
        instance.deleteRemoteActionFactory = actionFactory;
    }

    public static void injectContentService(DeleteMixedItemsAction instance, RequestListener contentService) {
        instance.commandStarter = contentService;
    }

}
