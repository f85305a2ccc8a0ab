/*
 * Shows the item's storage marker: 2 when it has a public URL and is marked offline, 0 for the URL
 * alone, 1 for the offline mark alone, and hides the view otherwise.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.view.MarkerSwitcher;

public class OfflineStatusIndicator {

    private MarkerSwitcher view;

    public void bind(final DiskFileItem item) {
        // A null item sets both flags to false, so the view ends up hidden.
        final boolean hasUrl = item != null && item.getPublicUrl() != null;
        final boolean offlineMarked = item != null && item.getOfflineMark() == FileItem.OfflineMark.MARKED;

        // setView must be called first, or checkNotNull fails.
        Preconditions2.checkNotNull(view).setVisibility(View.VISIBLE);

        // marker indexes: 0 - from cloud, 1 - offline, 2 - both
        if (hasUrl && offlineMarked) {
            view.showMarker(2);
        }
        else if (hasUrl) {
            view.showMarker(0);
        }
        else if (offlineMarked) {
            view.showMarker(1);
        }
        else {
            // Hidden after being made visible above, so an earlier marker does not stay on screen.
            view.setVisibility(View.GONE);
        }
    }

    public void setView(MarkerSwitcher view) {
        this.view = view;
    }
}
