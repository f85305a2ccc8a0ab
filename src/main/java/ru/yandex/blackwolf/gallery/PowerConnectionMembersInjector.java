/*
 * Static setter that stores a RequestListener in the commandStarter field of a
 * PowerConnectionReceiver.
 */
package ru.yandex.blackwolf.gallery;

import ru.yandex.blackwolf.service.RequestListener;

public final class PowerConnectionMembersInjector {

    public static void injectContentService(PowerConnectionReceiver instance, RequestListener contentService) {
        instance.commandStarter = contentService;
    }

}
