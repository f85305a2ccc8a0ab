/*
 * Picks a drawable for a file record. The MIME type is mapped to an extension, the display name
 * and that extension select a file-type icon, and that icon's resource is loaded for the given
 * context.
 */
package ru.yandex.blackwolf.feed.list.blocks.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.util.PropertiesMimeMap;
import ru.yandex.blackwolf.util.UiTools;

public final class ContentBlockIcons {

    private static final Drawable loadIcon(FileRecord mediaItem, Context context) {
        String fileExt = PropertiesMimeMap.getFileExtension(mediaItem.getMimeType());
        return UiTools.getDrawable(context,
                FileTypeIcon.Companion.forNameOrExtension(mediaItem.getDisplayName(), fileExt).getIconRes()
        );
    }

    public static final Drawable getIcon(FileRecord item, Context context) {
        return loadIcon(item, context);
    }

}
