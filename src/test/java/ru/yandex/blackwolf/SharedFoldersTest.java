/*
 * Drives the shared-folder invite flow under Robolectric. A helper seeds one pending invite in the
 * file store, starts the signed-in home screen and polls until it launches the invites screen. It
 * then pauses the home screen, opens the invites screen and polls until that screen's list shows a
 * row. Both tests build on that helper: one reads the row's text, the other taps accept, confirms
 * the dialog and follows the started home screen to the folder's listing.
 */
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

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import ru.yandex.blackwolf.upload.UploadJobTest;

/**
 * Shared-folder invites: the home screen sees a pending invite and opens the invites screen, which lists it; an accepted
 * invite leaves the list and its folder opens in the Files tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class SharedFoldersTest {

    /** The invites screen the home screen opens for a pending invite (the home screen pauses), once it lists it. */
    private static SharedFoldersActivity invitesScreen() throws Exception {
        // Seeded before the home screen starts, so the invite is already pending when that screen
        // first looks.
        StartTest.fileStore.invite("key1", "Trip photos", "Anna", false);
        MainActivity main = SignedInStartTest.startSignedIn();
        Intent open = null;
        // At most 1200 rounds of a 50 ms real sleep plus 100 ms of looper time, about a minute of
        // wall time. Each round pops one started intent, so intents for other screens are consumed
        // and skipped.
        for (int i = 0; i < 1200 && open == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && SharedFoldersActivity.class.getName().equals(next.getComponent().getClassName())) open = next;
        }
        // Fails when no intent for the invites screen arrived within the bound.
        assertNotNull(open);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        SharedFoldersActivity screen = PinLockTest.open(SharedFoldersActivity.class, open);
        ListView list = screen.findViewById(android.R.id.list);
        // Waits for an adapter, at least one item and at least one laid-out child view. The accept
        // test reads getChildAt(0), so the child count matters as well as the adapter count. After
        // a timeout the helper returns anyway and the callers' asserts fail.
        for (int i = 0; i < 1200 && (list.getAdapter() == null || list.getAdapter().getCount() < 1 || list.getChildCount() < 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return screen;
    }

    @Test
    public void pendingInviteOpensTheInvitesScreenListingIt() throws Exception {
        ListView list = invitesScreen().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        assertEquals(1, rows.getCount());
        // Builds a fresh row view from the adapter instead of reading a laid-out child, and passes
        // the text as the assertion message so a failure shows it.
        String row = ((TextView) rows.getView(0, null, list).findViewById(R.id.message)).getText().toString();
        assertTrue(row, row.contains("Anna") && row.contains("Trip photos"));
    }

    @Test
    public void acceptedInviteLeavesTheListAndItsFolderOpens() throws Exception {
        SharedFoldersActivity screen = invitesScreen();
        ListView list = screen.findViewById(android.R.id.list);

        // Taps accept on the first laid-out row, which the helper's child-count wait guarantees
        // exists.
        list.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        // Waits for both effects of accepting: the invite gone from the adapter and a dialog
        // shown.
        FilesScreenTest.waitFor(() -> list.getAdapter().getCount() == 0 && ShadowDialog.getLatestDialog() != null);
        // Files.write throws if the folder is absent, so this also needs the accept to have
        // created the folder in the store; the one-byte file must then show up in the listing
        // fetched later.
        Files.write(StartTest.fileStore.disk().resolve("Trip photos/plan.txt"), new byte[1]);
        // the open-folder dialog's "open"
        FilesScreenTest.confirm();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        FilesScreenTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        FilesScreenTest.waitFor(() -> FilesScreenTest.rows(home).contains("plan.txt"));

        assertEquals(0, list.getAdapter().getCount());
        // Exact equality: the folder holds only the file written above.
        assertEquals(List.of("plan.txt"), FilesScreenTest.rows(home));
    }
}
