/*
 * Inflates the real tile layout and builds a MediaItemViewHolder with a Glide-backed
 * MediaImageLoader. It then resets the holder the way a placeholder row would and binds a video
 * item. Finally it checks that the video marker and the duration text are visible and that the
 * duration reads as expected. The test guards against a reset leaving video views hidden for the
 * next bind.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.yandex.blackwolf.gallery.R;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.utils.GridOptions;
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader;

/** A gallery tile: a video's tile shows its duration, also when the tile last stood in for an item still loading. */
@RunWith(RobolectricTestRunner.class)
public class MediaItemViewHolderTest {

    @Test
    public void videoTileShowsItsDurationAfterAPlaceholder() {
        Context context = RuntimeEnvironment.getApplication();
        // The parent supplies layout params only; attachToRoot is false, so the tile is not added
        // to it.
        View tile = LayoutInflater.from(context).inflate(R.layout.i_media_item, new FrameLayout(context), false);
        MediaItemViewHolder holder = new MediaItemViewHolder(tile,
                new MediaImageLoader(Glide.with(context), new GridOptions(context, 4, 2)), false, false, false, null);
        // the paged list had no item yet at the tile's position
        holder.resetViews();
        // The MIME type "video/mp4" marks the item as a video. Its 65000 is expected to be read as
        // milliseconds: 65 seconds, shown as 01:05.
        holder.bind(new MediaItem(1L, null, "video/mp4", 65000L, 1L, 0, null, null), false, false, position -> { }, false);

        TextView duration = tile.findViewById(R.id.duration);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.video_marker_holder).getVisibility());
        assertEquals(View.VISIBLE, duration.getVisibility());
        assertEquals("01:05", duration.getText().toString());
    }
}
