package ru.yandex.blackwolf.gallery.ui.albums;

/**
 * Singleton list item built with a null argument to the AlbumListItem constructor. Use instance,
 * because the constructor is private.
 */
public final class DefaultSourceKind extends AlbumListItem {
    static public final DefaultSourceKind instance = new DefaultSourceKind();

    private DefaultSourceKind() {
        super(null);
    }
}
