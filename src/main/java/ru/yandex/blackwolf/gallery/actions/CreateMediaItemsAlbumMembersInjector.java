/*
 * Static setters for CreateMediaItemsAlbumAction fields. The FileItemsActionFactory is stored in
 * createAlbumActionFactory, and the FileItemListActionFactory in shareLinkActionFactory.
 */
package ru.yandex.blackwolf.gallery.actions;

public final class CreateMediaItemsAlbumMembersInjector {

    public static void injectActionFactory(CreateMediaItemsAlbumAction instance, FileItemsActionFactory actionFactory) {
        instance.createAlbumActionFactory = actionFactory;
    }

    public static void injectFileItemListFactory(CreateMediaItemsAlbumAction instance, FileItemListActionFactory fileItemListFactory) {
        instance.shareLinkActionFactory = fileItemListFactory;
    }

}
