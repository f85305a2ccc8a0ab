/*
 * Checks the offline-sync notification text that OfflineNotificationMsgBuilder builds from a
 * progress and a total, for both the files and the folders configuration, including a total of
 * zero.
 */
package ru.yandex.blackwolf.offline;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineNotificationMsgBuilderTest {

    /**
     * Each call builds a fresh builder and sets the total before the progress, then returns the
     * text for that one state.
     */
    private static String message(OfflineNotificationMsgBuilder.Builder config, int progress, int total) {
        Context context = ApplicationProvider.getApplicationContext();
        OfflineNotificationMsgBuilder builder = new OfflineNotificationMsgBuilder(context, config);
        builder.setTotal(total);
        builder.setProgress(progress);
        return builder.buildMessage();
    }

    @Test
    public void offlineSyncProgressTextFollowsProgress() {
        OfflineNotificationMsgBuilder.Builder files = OfflineNotificationMsgBuilder.files;

        // Progress 0 gives the starting text, progress between 0 and the total gives "x of y", and
        // progress equal to the total gives the finished text.
        assertEquals("Syncing 3 offline files", message(files, 0, 3));
        assertEquals("Synced 1 of 3 offline files", message(files, 1, 3));
        assertEquals("3 offline files synced", message(files, 3, 3));
    }

    @Test
    public void singleItemUsesItsOwnText() {
        // With a total of 1, the folders configuration uses its single-item wording, with no
        // count.
        assertEquals("Syncing an offline folder", message(OfflineNotificationMsgBuilder.dirs, 0, 1));
        assertEquals("Offline folder synced", message(OfflineNotificationMsgBuilder.dirs, 1, 1));
    }

    @Test
    public void nothingToSyncGivesEmptyText() {
        // With a total of 0, the text is empty rather than a count of zero.
        assertEquals("", message(OfflineNotificationMsgBuilder.files, 0, 0));
    }
}
