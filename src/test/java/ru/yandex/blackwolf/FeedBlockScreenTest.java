package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.yandex.blackwolf.feed.BlockAttrs;
import ru.yandex.blackwolf.feed.ContentBlock;
import ru.yandex.blackwolf.feed.FeedBlockActivity;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.util.FilePath;

/** A feed block opened from the feed lists the block's files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class FeedBlockScreenTest {

    private static DiskFileItem file(String name) {
        return DiskItemFactory.create(name, name, "/disk/feed/" + name, "res-" + name, 9L, 1000L, false, "etag-" + name,
                "image/jpeg", false, false, null, 2000L, "image", null, FileItem.OfflineMark.NOT_MARKED, "mpfs-" + name, false, 0);
    }

    @Test
    public void blockScreenListsTheBlockFiles() throws InterruptedException {
        MainActivity main = SignedInStartTest.startSignedIn();
        AppComponent app = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent();
        DiskDatabase disk = app.getDiskDatabase();
        FeedBlockDao blocks = app.getFeedBlockDao();
        long blockId = blocks.insertBlock(ContentBlock.builder().setFolderId("/disk/feed").setFilesCount(2).setDateFrom(0)
                .setDateTill(0).setBlockId(0).setDate(0).setOrder(1).setStatus(0).setRemoteId("remote").setRevision(1)
                .setType("content_block").setDataSource(0).setMediaType("image").build());
        disk.insertItem(file("a.jpg"));
        disk.insertItem(file("b.jpg"));
        blocks.insertFile(blockId, 0, 1, FilePath.fromString("/disk/feed/a.jpg"), false);
        blocks.insertFile(blockId, 1, 1, FilePath.fromString("/disk/feed/b.jpg"), false);

        FeedBlockActivity screen = Robolectric.buildActivity(FeedBlockActivity.class,
                FeedBlockActivity.createIntent(main, new BlockAttrs(blockId, true, false, "feed", 1))).setup().get();
        // the fragment tag gives the fragment's list its own id
        RecyclerView list = screen.findViewById(R.id.fragment);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(screen.isFinishing());
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
    }
}
