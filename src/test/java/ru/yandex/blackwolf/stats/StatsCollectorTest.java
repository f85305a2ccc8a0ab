/*
 * Checks that StatsCollector still writes a report to its shared-preferences store when given a
 * view intent that no installed activity handles, and that the report lists no activities.
 */
package ru.yandex.blackwolf.stats;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsCollectorTest {

    @Test
    public void intentThatNoActivityResolvesIsLoggedWithNoActivities() {
        Context context = ApplicationProvider.getApplicationContext();
        ExternalViewerReportStore store = new ExternalViewerReportStore(
                context.getSharedPreferences("stats", Context.MODE_PRIVATE));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://ru.yandex.blackwolf.files/a.txt"));

        // The viewer that was started may be gone by the time the command runs.
        new StatsCollector(context.getPackageManager(), store).execute(new SaveLastExternalViewerActionCommandRequest(intent));

        // Robolectric's package manager has nothing registered for this content URI, so the stored
        // report is only the heading followed by an empty brace block.
        assertEquals("Resolved possible external open action activities { \n}", store.getReport());
    }
}
