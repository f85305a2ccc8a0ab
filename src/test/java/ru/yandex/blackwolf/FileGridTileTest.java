/*
 * Robolectric tests of the Files tab on a wide-screen configuration (the "sw600dp" qualifier),
 * where the rows of a TileView grid hold FileSquareView tiles. Each test signs in through
 * SignedInStartTest and puts files in place, either in the app's disk database or in the fake
 * store's disk folder. filesTabTiles then switches the bottom navigation to Files, polls the
 * grid's adapter, builds each row view and gathers the tiles with collect. The first test checks a
 * tile's name and icon, then the laid-out grid's column count. The second checks, for each tile,
 * its picture, its video cover, its scale type and the transformation of its Glide request.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.SingleRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.ui.FileSquareView;
import ru.yandex.blackwolf.widget.TileView;

/** On a tablet the files tab opens in its default grid mode: each file becomes a tile showing its name, photos and videos tiles of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class, qualifiers = "sw600dp")
public class FileGridTileTest {

    @Test
    public void filesTabGridTileShowsTheFileName() throws InterruptedException {
        // The row is inserted straight into the app's disk database instead of being written to
        // the store's disk folder, so the tile is built from that database row.
        MainActivity main = SignedInStartTest.startSignedIn();
        ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getDiskDatabase()
                .insertItem(DiskItemFactory.create("notes.txt", "notes.txt", "/disk/notes.txt", "res-1", 1L, 1000L, false,
                        "etag", "text/plain", false, false, null, 0L, "document", null, FileItem.OfflineMark.NOT_MARKED,
                        null, false, 0));

        // filesTabTiles builds its row views through the adapter, detached from the window, so
        // these tiles have not been measured; the width checks below use the laid-out tiles
        // instead.
        FileSquareView tile = filesTabTiles(main, 1).get(0);
        assertEquals("notes.txt", ((TextView) tile.findViewById(R.id.file_name)).getText().toString());
        assertNotNull(tile.findViewById(R.id.file_icon));
        // laid out, the grid holds a few columns, each tile wide enough for its name
        TileView grid = SignedInStartTest.find(main.getWindow().getDecorView());
        // The list is cleared on each pass because collect only appends; otherwise every poll
        // would add the same tiles again.
        List<FileSquareView> shown = new ArrayList<>();
        // A tile with a non-zero width has been through layout, which the column and text-fit
        // checks need.
        FilesScreenTest.waitFor(() -> { shown.clear(); collect(grid, shown); return !shown.isEmpty() && shown.get(0).getWidth() > 0; });
        TextView name = shown.get(0).findViewById(R.id.file_name);
        // Integer division: grid width over tile width above 1 means at least two tiles fit
        // across, e.g. 600 / 250 = 2. The name's drawn width must fit the view's width less its
        // padding, so "notes.txt" is not clipped.
        assertTrue(grid.getWidth() / shown.get(0).getWidth() > 1
                && name.getPaint().measureText("notes.txt") <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
    }

    /** Photos fill the image tile with their pictures, a video gets the video tile with its play cover over its picture; both thumbnails are fitted. */
    @Test
    public void photoAndVideoGetTheirOwnTiles() throws Exception {
        // Each picture is 64x64 in one colour, red JPEG and blue PNG, so the centre pixel later
        // tells which file a tile shows.
        Files.write(StartTest.fileStore.disk().resolve("photo.jpg"), FilesScreenTest.picture(Bitmap.CompressFormat.JPEG, Color.RED));
        Files.write(StartTest.fileStore.disk().resolve("shot.png"), FilesScreenTest.picture(Bitmap.CompressFormat.PNG, Color.BLUE));
        // a real 32x24 video that carries its first frame as its cover picture, which the store gives as its preview
        Files.copy(FileGridTileTest.class.getResourceAsStream("clip.mp4"), StartTest.fileStore.disk().resolve("clip.mp4"));
        // Three tiles are expected: the two pictures and the video.
        List<FileSquareView> tiles = filesTabTiles(SignedInStartTest.startSignedIn(), 3);
        // bitmap returns null until the icon holds a BitmapDrawable, so placeholders do not end
        // the wait.
        FilesScreenTest.waitFor(() -> tiles.stream().allMatch(tile -> FilesScreenTest.bitmap(tile, R.id.file_icon) != null));
        // SingleRequest keeps its options in a private field, read here by reflection to see the
        // transformation that Glide applies.
        Field options = SingleRequest.class.getDeclaredField("requestOptions");
        options.setAccessible(true);
        for (FileSquareView tile : tiles) {
            String name = ((TextView) tile.findViewById(R.id.file_name)).getText().toString();
            boolean video = name.equals("clip.mp4");
            // Only the video's tile has a video_cover view; the boolean equality checks presence
            // and absence at once.
            assertEquals(video, tile.findViewById(R.id.video_cover) != null);
            ImageView icon = tile.findViewById(R.id.file_icon);
            // The view crops to fill its bounds, while the request's FitCenter fits the decoded
            // bitmap; both are asserted.
            assertEquals(ImageView.ScaleType.CENTER_CROP, icon.getScaleType());
            // Glide stores the view target's request as a tag under glide_custom_view_target_tag;
            // the reflected field is read from that request.
            Object request = icon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            assertTrue(((BaseRequestOptions<?>) options.get(request)).getTransformations().get(Bitmap.class) instanceof FitCenter);
            Bitmap picture = FilesScreenTest.bitmap(tile, R.id.file_icon);
            // The video's preview is its 32-pixel-wide frame; the two pictures keep their 64-pixel
            // width.
            assertEquals(video ? 32 : 64, picture.getWidth());
            if (video) {
                assertEquals(View.VISIBLE, tile.findViewById(R.id.video_cover).getVisibility());
            } else {
                // A tolerance of 5 allows for JPEG's lossy colours; the centre pixel must be red
                // for the JPEG and blue for the PNG.
                assertEquals(name.endsWith(".png") ? 0 : 255, Color.red(picture.getPixel(32, 32)), 5);
                assertEquals(name.endsWith(".png") ? 255 : 0, Color.blue(picture.getPixel(32, 32)), 5);
            }
        }
    }

    /** Opens the Files tab and waits for its grid rows to hold that many tiles. */
    private static List<FileSquareView> filesTabTiles(MainActivity main, int count) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.files);
        List<FileSquareView> tiles = new ArrayList<>();
        // Up to 600 passes, each 100 ms of real sleep for background threads plus 100 ms of
        // main-looper time. The loop stops as soon as count tiles are seen, and the list is
        // cleared so each pass counts afresh.
        for (int i = 0; i < 600 && tiles.size() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tiles.clear();
            // find can return null before the Files list exists, so the inner loop checks rows for
            // null before each use.
            TileView rows = SignedInStartTest.find(main.getWindow().getDecorView());
            // getView with a null convert view inflates a fresh row each time, so the returned
            // tiles are new views and not the ones on screen.
            for (int r = 0; rows != null && r < rows.getListAdapter().getCount(); r++) collect(rows.getListAdapter().getView(r, null, rows), tiles);
        }
        // Fails with the last count seen if the wait ran out, or if there are more tiles than
        // asked.
        assertEquals(count, tiles.size());
        return tiles;
    }

    /** A grid row holds the tiles. */
    private static void collect(View view, List<FileSquareView> tiles) {
        // The search is depth-first, and a tile's own children are searched too.
        if (view instanceof FileSquareView) tiles.add((FileSquareView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), tiles);
    }
}
