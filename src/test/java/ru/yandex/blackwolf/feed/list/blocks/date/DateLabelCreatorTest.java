/*
 * Checks that DateLabelCreator labels the current moment with the today string and a moment 30
 * days earlier with something else, reading the expected text from the app resources.
 */
package ru.yandex.blackwolf.feed.list.blocks.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.feed.R;

@RunWith(RobolectricTestRunner.class)
public class DateLabelCreatorTest {

    @Test
    public void onlyTodaysBlockIsLabelledToday() {
        Resources resources = ApplicationProvider.getApplicationContext().getResources();
        DateLabelCreator creator = new DateLabelCreator(resources);
        String today = resources.getString(R.string.disk_timeline_today);
        // Read from the system clock, so the test follows the real current day rather than a fixed
        // one.
        long now = System.currentTimeMillis();

        assertEquals(today, creator.createLabelForEpochMilli(now).getLabel());
        assertNotEquals(today, creator.createLabelForEpochMilli(now - TimeUnit.DAYS.toMillis(30)).getLabel());
    }
}
