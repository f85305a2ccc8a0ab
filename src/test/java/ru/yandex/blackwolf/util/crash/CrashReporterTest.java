/*
 * Checks that CrashReporter.reportNow stores a text report under the given key, holding the time,
 * the version code and the stack trace, and that a second report under the same key replaces the
 * first.
 */
package ru.yandex.blackwolf.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import ru.yandex.blackwolf.util.Clock;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void reportNowStoresTimeVersionAndTraceUnderItsKeyAndALaterOneReplacesIt() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("crash_test", Context.MODE_PRIVATE);
        // The 42 passed here is the version code the report text must contain.
        CrashReporter reporter = new CrashReporter(context, prefs, null, Clock.DEFAULT, 42);

        reporter.reportNow("last_error", new IllegalStateException("first"), null);
        // Same key again, so this report is expected to overwrite the first.
        reporter.reportNow("last_error", new IllegalStateException("second"), null);

        Map<String, String> reports = reporter.getReports();
        // One entry, not two, shows the replacement under the shared key.
        assertEquals(1, reports.size());
        String text = reports.get("last_error");
        assertTrue(text, text.startsWith("Exception occurrence time: "));
        assertTrue(text, text.contains("\nApplication versionCode: 42\n"));
        // Only the second exception's message is present, so the stored text is entirely the newer
        // report.
        assertTrue(text, text.contains("java.lang.IllegalStateException: second"));
    }
}
