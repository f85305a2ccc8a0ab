package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.yandex.blackwolf.ui.FileSquareView;
import ru.yandex.blackwolf.widget.TileView;

/** On a tablet the files tab opens in its default grid mode: each file becomes a tile showing its name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class, qualifiers = "sw600dp")
public class FileGridTileTest {

    @Test
    public void filesTabGridTileShowsTheFileName() throws InterruptedException {
        MainActivity main = SignedInStartTest.startSignedIn();
        ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getDiskDatabase()
                .insertItem(DiskItemFactory.create("notes.txt", "notes.txt", "/disk/notes.txt", "res-1", 1L, 1000L, false,
                        "etag", "text/plain", false, false, null, 0L, "document", null, FileItem.OfflineMark.NOT_MARKED,
                        null, false, 0));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.files);
        TileView tiles = null;
        ListAdapter rows = null;
        for (int i = 0; i < 600 && (rows == null || rows.getCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tiles = SignedInStartTest.find(main.getWindow().getDecorView());
            rows = tiles == null ? null : tiles.getListAdapter();
        }
        assertNotNull(rows);
        FileSquareView tile = null;
        for (int i = 0; i < rows.getCount() && tile == null; i++) tile = findTile(rows.getView(i, null, tiles));
        assertNotNull(tile);
        assertEquals("notes.txt", ((TextView) tile.findViewById(R.id.file_name)).getText().toString());
        assertNotNull(tile.findViewById(R.id.file_icon));
    }

    /** A grid row holds the tiles. */
    private static FileSquareView findTile(View view) {
        if (view instanceof FileSquareView) return (FileSquareView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FileSquareView found = findTile(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
