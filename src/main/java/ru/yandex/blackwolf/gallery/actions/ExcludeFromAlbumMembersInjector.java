/*
 * Static setters for ExcludeFromAlbumAction. The EventRegistrar passed as mediaRepository is
 * stored in eventSource, and the RequestListener in commandStarter.
 */
package ru.yandex.blackwolf.gallery.actions;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class ExcludeFromAlbumMembersInjector {

    public static void injectMediaRepository(ExcludeFromAlbumAction instance, EventRegistrar mediaRepository) {
        instance.eventSource = mediaRepository;
    }

    public static void injectContentService(ExcludeFromAlbumAction instance, RequestListener contentService) {
        instance.commandStarter = contentService;
    }

}
