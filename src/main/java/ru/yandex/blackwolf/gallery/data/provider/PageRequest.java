/*
 * Abstract request shape: a filter, page-size params, an initial position and a nested
 * PageRequest, all supplied by subclasses.
 */
package ru.yandex.blackwolf.gallery.data.provider;

public abstract class PageRequest {
    public abstract AlbumItemsFilter getItemCursor();
    public abstract PageParams getPageSizeParams();

    public abstract InitialPosition getPosition();

    public abstract PageRequest getRequest();
}
