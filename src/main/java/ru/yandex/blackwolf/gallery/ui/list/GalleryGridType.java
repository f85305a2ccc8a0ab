/*
 * Two grid layouts, by day and by month, each pairing an icon drawable id with a title string id.
 * getOther switches between them.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.GalleryResources;

public enum GalleryGridType {
    DAY(GalleryResources.DrawableIds.ic_menu_grid_medium, GalleryResources.StringIds.menu_open_gallery_by_day),
    MONTH(GalleryResources.DrawableIds.ic_menu_grid_vista, GalleryResources.StringIds.menu_open_gallery_by_month);
    
    private final int iconId;
    private final int titleId;

    private GalleryGridType(int iconId, int titleId) {
        this.iconId = iconId;
        this.titleId = titleId;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final int getTitleId() {
        return this.titleId;
    }

    /**
     * Returns MONTH for DAY and DAY for MONTH, so calling it twice gives back the starting value.
     */
    public final GalleryGridType getOther() {
        return this == DAY ? MONTH : DAY;
    }
}
