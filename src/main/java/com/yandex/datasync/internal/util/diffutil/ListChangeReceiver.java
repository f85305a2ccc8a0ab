package com.yandex.datasync.internal.util.diffutil;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Receives the inserts, removals, moves and changes that turn an old list into a new one.
 */
public interface ListChangeReceiver extends ListUpdateCallback {
}
