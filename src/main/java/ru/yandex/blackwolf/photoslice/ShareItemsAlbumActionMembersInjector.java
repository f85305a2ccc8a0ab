/*
 * Assigns the factory directly to the action's package-visible injected field.
 */
package ru.yandex.blackwolf.photoslice;

public final class ShareItemsAlbumActionMembersInjector {
    public static void injectActions(ShareItemsAlbumAction instance, CreateFilesAlbumActionFactory actions) {
        instance.actions = actions;
    }
}
