package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import ru.yandex.blackwolf.feed.BlockAttrs;
import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.feed.FeedBlockActivity;
import ru.yandex.blackwolf.util.CursorRow;

/**
 * A feed block opened from the feed lists the block's files; once the block leaves the feed (deleted by another client
 * of the account, the feed refreshed), its screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class FeedBlockScreenTest {

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void blockScreenListsTheBlockFilesAndClosesWhenTheBlockIsGone() throws Exception {
        // the block b1 of the Camera folder, put into the feed's database on the file store
        RecyclerView feed = FeedTabTest.feedWithBlocks(1, "a.jpg", "b.jpg");
        AppComponent app = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent();
        long blockId;
        try (CursorRow<FeedBlock> block = app.getFeedBlockDao().blocksByRemoteId("b1")) {
            blockId = block.getSingleOrNull().getId();
        }

        android.content.Context main = feed.getContext();
        while (!(main instanceof Activity)) main = ((ContextWrapper) main).getBaseContext();
        FeedBlockActivity screen = Robolectric.buildActivity(FeedBlockActivity.class,
                FeedBlockActivity.createIntent((Activity) main, new BlockAttrs(blockId, true, false, "feed", 1))).setup().get();
        // the fragment tag gives the fragment's list its own id
        RecyclerView list = screen.findViewById(R.id.fragment);
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            idle();
        }
        assertFalse(screen.isFinishing());
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());

        // Another client deletes the block; the user pulls the feed down.
        FeedTabTest.rest("POST", "v1/data/app/databases/.ext.lenta@lenta_blocks/deltas", "{\"delta_id\":\"gone\",\"changes\":"
                + "[{\"change_type\":\"delete\",\"collection_id\":\"index\",\"record_id\":\"b1\",\"changes\":[]}]}", "1");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.getRootView().findViewById(R.id.swipe_container))).onRefresh();
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            idle();
        }
        assertTrue(screen.isFinishing());
    }
}
