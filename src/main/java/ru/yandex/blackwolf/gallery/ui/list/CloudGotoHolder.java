/*
 * Holds one shared ScrollCloudParams, built once at class load from a drawable id and a true flag,
 * and returned by the static getter.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.GalleryResources;

public final class CloudGotoHolder {
    private static final ScrollCloudParams CLOUD_GOTO = new ScrollCloudParams(GalleryResources.DrawableIds.ic_scroll_cloud_goto_vista, true);

    public static final ScrollCloudParams getCLOUD_GOTO() {
        return CLOUD_GOTO;
    }
}
