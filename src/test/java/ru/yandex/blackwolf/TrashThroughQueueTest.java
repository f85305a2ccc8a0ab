package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.commonactions.DeleteCommandRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.util.FilePath;

/** A user's "delete" sent through the app's queue reaches the account's handlers and leaves the file database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class TrashThroughQueueTest {

    @Test
    public void deleteSentThroughTheAppQueueRemovesTheFile() {
        DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();
        AppComponent main = app.getMainComponent();
        // Signed in: the row CredentialsManager.storeLogin writes; the account's queue runs only a signed-in user's commands.
        ContentValues row = new ContentValues();
        row.put("USER", "user");
        row.put("UID", "42");
        row.put("TOKEN", "token");
        row.put("IS_LOGGED", 0);
        main.getContentOperations2().insert("creds", row);

        DiskDatabase disk = main.getDiskDatabase();
        DiskFileItem item = DiskItemFactory.create("a.txt", "a.txt", "/disk/a.txt", "res-1", 9L, 1000L, false,
                "etag", "text/plain", false, false, null, 2000L, "document", "etag",
                FileItem.OfflineMark.NOT_MARKED, "mpfs-1", false, 0);
        disk.insertItem(item);
        assertNotNull(disk.findItem(new FilePath("/disk/a.txt")));

        main.getSyncServiceLauncher().onRequest(new DeleteCommandRequest(Collections.singletonList(item)));

        // The handlers run on the queue's executors: DeleteCommand records the server operation and
        // sends DeleteFileLocally, which drops the row.
        long end = System.nanoTime() + 10_000_000_000L;
        while (disk.findItem(new FilePath("/disk/a.txt")) != null && System.nanoTime() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNull(disk.findItem(new FilePath("/disk/a.txt")));
        assertEquals("delete_resource_payload", main.getOperationStore().getAll().get(0).getType());
    }
}
