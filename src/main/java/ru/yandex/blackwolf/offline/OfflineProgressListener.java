/*
 * Receives offline sync events: refreshes, low-space alerts, per-item progress and reset.
 */
package ru.yandex.blackwolf.offline;

import ru.yandex.blackwolf.DiskFileItem;

public interface OfflineProgressListener {
    void refresh();

    void notifyNotEnoughSpace(String dir, int rest);

    void notifyProgress(DiskFileItem item);

    void clear();
}
