/*
 * Member-injection helper that writes the copy action factory into a CopyItemOption's field.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.DirActionFactory;

public final class AlbumInjector {

    public static void setAlbumActions(CopyItemOption option, DirActionFactory action) {
        option.copyActionFactory = action;
    }
}
