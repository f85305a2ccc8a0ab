package ru.yandex.blackwolf.gallery.ui.list;

/**
 * Base list row: reports its view model type and whether it stays pinned while scrolling.
 */
public abstract class ListItem2 {
    public abstract GalleryHeaderViewModel getViewType();

    public abstract boolean isSticky();
}
