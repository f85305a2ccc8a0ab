package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.notification.NotificationPreferences;

/** The app's clids and version as the manifest gives them: what other search-library apps read, and the search bar choice that needs the bar clid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class ClidsTest {

    @Test
    public void searchLibProviderAnswersTheManifestClidsWithTheAppVersion() {
        shadowOf(Looper.getMainLooper()).idle();
        Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://ru.yandex.blackwolf.searchlib.provider/get/clids"), null, null, null, null);

        assertEquals(3, rows.getCount());
        String[] types = {"bar", "launcher", "widget"};
        for (int i = 0; i < 3; i++) {
            rows.moveToNext();
            assertEquals(types[i], rows.getString(rows.getColumnIndexOrThrow("TYPE")));
            assertEquals(String.valueOf(i + 1), rows.getString(rows.getColumnIndexOrThrow("CLID")));
            assertEquals(BuildConfig.VERSION_CODE, rows.getInt(rows.getColumnIndexOrThrow("VERSION")));
        }
    }

    @Test
    public void searchBarChoiceIsKept() {
        shadowOf(Looper.getMainLooper()).idle();
        NotificationPreferences preferences = SearchLibInternalCommon.getNotificationPreferences();
        assertFalse(preferences.isNotificationEnabled());

        // As the search-library splash saves a "yes".
        preferences.edit().setEnabled(SearchLibInternalCommon.getClidManager(), true, 0).apply();

        assertTrue(preferences.isNotificationEnabled());
    }
}
