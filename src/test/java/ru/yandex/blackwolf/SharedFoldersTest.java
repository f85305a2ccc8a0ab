package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.yandex.blackwolf.upload.UploadJobTest;

/** Shared-folder invites: the home screen sees a pending invite and opens the invites screen, which lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class SharedFoldersTest {

    @Test
    public void pendingInviteOpensTheInvitesScreenListingIt() throws Exception {
        StartTest.fileStore.invite("key1", "Trip photos", "Anna", false);
        MainActivity main = SignedInStartTest.startSignedIn();
        Intent open = null;
        for (int i = 0; i < 400 && open == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && SharedFoldersActivity.class.getName().equals(next.getComponent().getClassName())) open = next;
        }
        assertNotNull(open);
        SharedFoldersActivity screen = PinLockTest.open(SharedFoldersActivity.class, open);
        ListView list = screen.findViewById(android.R.id.list);
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getCount() < 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ListAdapter rows = list.getAdapter();
        assertEquals(1, rows.getCount());
        String row = ((TextView) rows.getView(0, null, list).findViewById(R.id.message)).getText().toString();
        assertTrue(row, row.contains("Anna") && row.contains("Trip photos"));
    }
}
