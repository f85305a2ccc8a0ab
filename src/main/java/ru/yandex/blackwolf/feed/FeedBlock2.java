/*
 * Wraps one RecordCollection together with a row id and exposes its records as FeedRecord objects
 * tagged with the collection id. Each read goes straight to the collection, and deleteItem changes
 * it through an editor commit.
 */
package ru.yandex.blackwolf.feed;

import com.yandex.datasync.internal.database.excpetions.BaseDatabaseException;

import java.util.ArrayList;
import java.util.List;

import com.yandex.datasync.data.RecordCollection;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class FeedBlock2 {

    private final RecordCollection collection;
    private final long rowId;

    public FeedBlock2(RecordCollection collection, long rowId) {
        this.collection = collection;
        this.rowId = rowId;
    }


    /**
     * Reads the collection_id field of the next_index record, or returns null when that record is
     * absent.
     */
    public String getNextCollectionId() {
        FeedRecord feedItem = getItem("next_index");
        return feedItem == null ? null : feedItem.getString("collection_id");
    }

    /**
     * Returns null instead of throwing when collection.hasRecord(id) is false.
     */
    public FeedRecord getItem(String id) {
        if (!collection.hasRecord(id)) {
            return null;
        }
        return new FeedRecord(getName(), collection.getRecord(id));
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Removes and commits in one step. A BaseDatabaseException is caught and logged only in debug
     * builds, so the method returns normally whether or not the removal was committed.
     */
    public void deleteItem(String name) {
        try {
            collection.getEditor().removeRecord(name).commit();
        } catch (BaseDatabaseException e) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("BetterCollection", "BaseDatabaseException: "+ e.getMessage());
            }
        }
    }

    public String getName() {
        return collection.getCollectionId();
    }

    public List<FeedRecord> getItems() {
        String[] ids = collection.getRecordIds();
        // One record per id returned by collection.getRecordIds(), in that order.
        List<FeedRecord> result = new ArrayList<FeedRecord>(ids.length);
        for (String id : ids) {
            result.add(new FeedRecord(getName(), collection.getRecord(id)));
        }
        return result;
    }
}
