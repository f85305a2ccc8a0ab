/*
 * Sorts file records into tile view types by their directory flag and media type. It also caches
 * the tile size read from resources.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.view.View;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.MediaTypes;

public class TileLayoutHelper<C extends FileRecord> {
    private static int tileSizePx;

    public static int getTileSize(Context context) {
        // Zero means the size has not been read yet. The first caller's context fixes the size for
        // every later call.
        if (tileSizePx == 0) {
            tileSizePx = context.getResources().getDimensionPixelSize(R.dimen.tile_size);
        }
        return tileSizePx;
    }

    public void onItemBound(View view, int position, int type) {

    }

    private boolean isPlayable(C item) {
        return MediaTypes.isVideo(item.getMediaType());
    }

    private boolean isPlaceholder(C item) {
        return false;
    }

    public boolean isImage(C item) {
        return MediaTypes.isImage(item.getMediaType());
    }

    // View types: 0 folder, 4 playable, 3 image, 2 placeholder, 1 any other file.
    public int getViewType(C item) {
        // Checks run in order, so a directory always gets 0, and a video is never classed as an
        // image even if both tests would match.
        if (item.isDirectory()) {
            return 0;
        }
        if (isPlayable(item)) {
            return 4;
        }
        if (isImage(item)) {
            return 3;
        }
        if (isPlaceholder(item)) {
            return 2;
        }
        return 1;
    }

}
