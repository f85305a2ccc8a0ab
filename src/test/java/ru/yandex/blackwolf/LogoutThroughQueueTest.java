package ru.yandex.blackwolf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.util.FilePath;

/** Logging out from settings sends the logout command through the app's queue, which wipes the account's files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class LogoutThroughQueueTest {

    @Test
    public void logoutClearsTheAccountsFileDatabase() {
        DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();
        AppComponent main = app.getMainComponent();
        // What the push library's own start-up provider does on a device (logout drops the push token).
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build());
        // Signed in: the row CredentialsManager.storeLogin writes.
        ContentValues row = new ContentValues();
        row.put("USER", "user");
        row.put("UID", "42");
        row.put("TOKEN", "token");
        row.put("IS_LOGGED", 0);
        main.getContentOperations2().insert("creds", row);

        DiskDatabase disk = main.getDiskDatabase();
        disk.insertItem(DiskItemFactory.create("a.txt", "a.txt", "/disk/a.txt", "res-1", 9L, 1000L, false,
                "etag", "text/plain", false, false, null, 2000L, "document", "etag",
                FileItem.OfflineMark.NOT_MARKED, "mpfs-1", false, 0));
        assertNotNull(disk.findItem(new FilePath("/disk/a.txt")));

        main.getCredentialsManager().logout(CredentialsManager.LogoutCause.SETTINGS);

        long end = System.nanoTime() + 10_000_000_000L;
        while (disk.findItem(new FilePath("/disk/a.txt")) != null && System.nanoTime() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNull(disk.findItem(new FilePath("/disk/a.txt")));
        assertFalse(main.getCredentialsManager().isLoggedIn());
    }
}
