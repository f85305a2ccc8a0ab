/*
 * Drives PagedMediaViewerAdapter inside a ViewPager with a PagedList whose second item starts as a
 * placeholder. The data source hands over only the first photo at first, but reports a total of
 * two. Laying out the pager creates pages for both positions, and the placeholder position
 * triggers a range load. That load's result is posted to the main looper, so the test idles the
 * looper and lays the pager out again. Both pages must then be image pages.
 */
package ru.yandex.blackwolf.viewer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.domain.gallery.ExternalIntentContentSource;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.viewer.data.SimpleViewable;
import ru.yandex.blackwolf.viewer.ui.page.ImageViewerFragment;
import ru.yandex.blackwolf.viewer.ui.page.ViewerPageFragment;
import ru.yandex.blackwolf.viewer.util.ViewerInitializer;

/** The gallery viewer's pager: a photo that was still loading when its page was made shows once it has loaded. */
@RunWith(RobolectricTestRunner.class)
public class PagedMediaViewerAdapterTest {

    /** Two photos; only the first comes with the list, the second is loaded on demand. */
    private static class Photos extends PositionalDataSource<SimpleViewable> {
        private static SimpleViewable photo(int i) {
            return new SimpleViewable(new ExternalIntentContentSource(Uri.parse("content://photos/" + i), "image/jpeg"));
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<SimpleViewable> callback) {
            // Reports position 0 and a total count of 2. With placeholders enabled, the list has
            // two positions while only the first is loaded.
            callback.onResult(Collections.singletonList(photo(0)), 0, 2);
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<SimpleViewable> callback) {
            List<SimpleViewable> photos = new ArrayList<>();
            // Returns photos from startPosition up to the end of the two-item list; for example,
            // start 1 with load size 1 gives photo 1 only.
            for (int i = params.startPosition; i < Math.min(params.startPosition + params.loadSize, 2); i++) photos.add(photo(i));
            callback.onResult(photos);
        }
    }

    @Test
    public void loadedPhotoReplacesItsProgressPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the viewer's activity does before its pages show
        new ViewerInitializer(activity).initialize();
        // A page size of 1 makes the list load one item at a time. The direct fetch executor runs
        // loads at once, while the main-thread notify executor delivers their results through the
        // looper that the test idles.
        PagedList<SimpleViewable> photos = new PagedList.Builder<>(new Photos(),
                new PagedList.Config.Builder().setPageSize(1).setEnablePlaceholders(true).build())
                .setFetchExecutor(AppExecutors.directExecutor)
                .setNotifyExecutor(AppExecutors.mainExecutor)
                .build();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // The adapter uses the activity's fragment manager, so the pages it creates can be read
        // back from that manager after layout.
        pager.setAdapter(new PagedMediaViewerAdapter(activity.getSupportFragmentManager(), photos));
        // The first layout builds the pages, including one for the still unloaded second position,
        // and asks the list for that item.
        layout(pager);
        // the second page asked for its photo, which arrives on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        // The second layout lets the pager rebuild the page whose item has now loaded.
        layout(pager);

        List<String> pages = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof ViewerPageFragment) pages.add(page.getClass().getSimpleName());
        }
        // Only ViewerPageFragment instances are collected. Two ImageViewerFragment names mean the
        // placeholder page for position 1 was replaced by an image page.
        assertEquals(Collections.nCopies(2, ImageViewerFragment.class.getSimpleName()), pages);
    }

    /**
     * Measures the pager exactly at 1080 by 1600 and lays it out at that size; ViewPager creates
     * its page fragments during measure and layout.
     */
    private static void layout(View pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1600);
    }
}
