package ru.yandex.blackwolf.asyncbitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Memory cache tiers: narrow bitmaps live in the small tier, so they cannot push large ones out. */
@RunWith(RobolectricTestRunner.class)
public class TieredMemoryCacheTest {

    private static BitmapResource bitmap(int width, int height) {
        return BitmapResource.obtain(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), new BitmapPoolAdapter());
    }

    @Test
    public void narrowBitmapGoesToTheSmallTier() {
        // 8000 bytes: 7000 for the large tier, 1000 for the small one; each bitmap takes 6400.
        TieredMemoryCache cache = new TieredMemoryCache(8000, 50);

        cache.put(new ObjectKey("wide"), bitmap(100, 16));
        cache.put(new ObjectKey("narrow"), bitmap(40, 40));

        // The narrow bitmap does not fit the small tier and is dropped; the wide one is kept.
        assertEquals(6400, cache.getCurrentSize());
        assertNotNull(cache.remove(new ObjectKey("wide")));
    }
}
