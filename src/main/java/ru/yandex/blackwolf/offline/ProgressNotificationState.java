/*
 * Tracks the paths awaiting offline sync and how many of them have a local etag equal to the
 * server etag, and turns those two counts into a status message. Callers add paths, then
 * filterByCursor recomputes both counts before isAllMatched or buildStatus is read.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.provider.DiskItemCursor;

public class ProgressNotificationState {

    private OfflineNotificationMsgBuilder status;
    private List<String> pendingPaths = new ArrayList<>();
    private int matchedCount;
    private String etag;

    public ProgressNotificationState(Context context, OfflineNotificationMsgBuilder.Builder builder) {
        status = new OfflineNotificationMsgBuilder(context, builder);
    }

    /**
     * Two nulls count as equal, while null against a value does not.
     */
    private boolean safeEquals(String a, String b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    /**
     * Leaves the stored etag as it is.
     */
    public void reset() {
        pendingPaths.clear();
        matchedCount = 0;
    }

    /**
     * Skips a path that is already pending, so each path appears once.
     */
    public void addPending(String path) {
        if (!pendingPaths.contains(path)) {
            pendingPaths.add(path);
        }
    }

    /**
     * Keeps only the pending paths the cursor returns, in cursor order, counts those with matching
     * etags, and closes the cursor. For example, with pending a, b, c and rows a (etags equal) and
     * c (etags differ), pending becomes a, c and matchedCount becomes 1, so buildStatus reports 1
     * of 2.
     */
    public void filterByCursor(DiskItemCursor cursor) {
        List<String> newPaths = new ArrayList<>();
        matchedCount = 0;

        while (cursor.moveToNext()) {
            String path = cursor.getPath();
            if (pendingPaths.contains(path)) {
                newPaths.add(path);

                String storedEtag = cursor.getETagLocal();
                String actualEtag = cursor.getETag();
                if (safeEquals(storedEtag, actualEtag)) {
                    matchedCount++;
                }
            }
        }
        cursor.close();

        pendingPaths = newPaths;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public boolean isAllMatched() {
        return pendingPaths.size() == matchedCount;
    }

    public int pendingCount() {
        return pendingPaths.size();
    }

    public String buildStatus() {
        status.setProgress(matchedCount);
        status.setTotal(pendingCount());
        return status.buildMessage();
    }

    public String getEtag() {
        return etag;
    }

}
