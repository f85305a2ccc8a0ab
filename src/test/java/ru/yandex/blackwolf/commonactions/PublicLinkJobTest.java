package ru.yandex.blackwolf.commonactions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.upload.UploadJobTest;
import ru.yandex.util.FilePath;

/** Sharing a link: the file is published on the server and the link it answers is kept with the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PublicLinkJobTest {

    @Test
    public void publishedLinkIsStoredWithTheFile() throws Exception {
        AppComponent main = SignedInStartTest.signIn();
        DiskDatabase disk = main.getDiskDatabase();
        DiskFileItem item = DiskItemFactory.create("a.txt", "a.txt", "/disk/a.txt", "res-1", 9L, 1000L, false,
                "etag", "text/plain", false, false, null, 2000L, "document", "etag",
                FileItem.OfflineMark.NOT_MARKED, "mpfs-1", false, 0);
        disk.insertItem(item);

        Files.write(StartTest.fileStore.disk().resolve("a.txt"), "a body".getBytes(StandardCharsets.UTF_8));

        main.getSyncServiceLauncher().onRequest(new GetPublicLinkRequest(Collections.singletonList(item)));

        UploadJobTest.waitFor(() -> disk.findItem(new FilePath("/disk/a.txt")).getPublicUrl() != null);
        // The kept link is the file's public link on the server: it serves the file.
        assertEquals("a body", UploadJobTest.fetch(disk.findItem(new FilePath("/disk/a.txt")).getPublicUrl()));
    }
}
