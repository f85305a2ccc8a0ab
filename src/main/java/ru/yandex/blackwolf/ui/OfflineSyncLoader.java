/*
 * Loads the children listed under the loader's tag as a single cursor result and records where the
 * entry matching the filter path sits, so the list can return to it. Every load entry point
 * funnels into loadItems. Refreshing sends an offline sync command request, Confirmed and Viewed
 * events trigger a reload, and Searched marks the load as succeeded.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.util.MergedCursor;
import ru.yandex.util.FilePath;

public class OfflineSyncLoader extends FileListLoader2 {

    @Inject
    public OfflineSyncLoader(Context context, DiskDatabase diskDatabase) {
        super(context, diskDatabase);
    }

    /**
     * Scans forward from the cursor's position to the first row whose path equals filter, leaving
     * -1 when none matches, then rewinds to the first row for the consumer.
     */
    private void restorePosition(DiskItemCursor cursor) {
        currentPosition = -1;
        while (cursor.moveToNext()) {
            if (FilePath.fromString(cursor.getPath()).equals(filter)) {
                currentPosition = cursor.getPosition();
                break;
            }
        }
        cursor.moveToFirst();
    }

    @Override
    protected int findFilePosition(FilePath newFile, boolean isTrash) {
        return currentPosition;
    }

    @Override
    protected void onRefresh() {
        service.onRequest(new OfflineSyncCommandRequest());
    }

    @Override
    public DirCursorResult loadAll() {
        return this.loadItems();
    }

    @Override
    public Cursor queryCursor() {
        return this.loadItems();
    }

    @Override
    public Object loadInBackground() {
        return this.loadItems();
    }

    @Subscribe
    public void on(Events.Confirmed confirmed) {
        onContentChanged();
    }

    @Subscribe
    public void on(Events.Viewed viewed) {
        onContentChanged();
    }

    @Subscribe
    public void on(Events.Searched searched) {
        markSucceeded();
    }

    /**
     * Returns null after a reset and abandons the load when no credentials are active; the query
     * runs between begin and end, and end runs even if the query throws.
     */
    public DirCursorResult loadItems() {
        if (isReset()) {
            return null;
        }
        if (CredentialsManager.getInstance(getContext()).getActiveCredentials() == null) {
            abandon();
            return null;
        }
        try {
            cursorSource.begin();
            String tag = getTag();
            DiskItemCursor cursor = cursorSource.queryChildren(tag);
            DirCursorResult result = new DirCursorResult(DirInfo.EMPTY, getFetchResult(), new Cursor[]{cursor});
            restorePosition(cursor);
            result.setPendingPosition(currentPosition);
            // Cleared so a later load does not reuse a stale position.
            currentPosition = -1;
            return result;

        } finally {
            cursorSource.end();
        }
    }
}
