/*
 * Checks RecentSearchStore: the newest query comes first, queries are trimmed, a repeat that
 * matches ignoring case moves to the top, the list keeps four entries, and the list is saved to
 * SharedPreferences so a new store over the same preferences reads it back.
 */
package ru.yandex.blackwolf.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchStoreTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = ApplicationProvider.getApplicationContext()
                .getSharedPreferences("recent_search_test", Context.MODE_PRIVATE);
        // commit clears the file synchronously before each test, so entries from one test cannot
        // leak into the other.
        preferences.edit().clear().commit();
    }

    @Test
    public void newestQueryComesFirstAndSurvivesANewStore() {
        RecentSearchStore store = new RecentSearchStore(preferences);
        assertEquals(Collections.emptyList(), store.getRecentQueries().getValue());

        store.addQuery("cats");
        // Surrounding spaces are trimmed, so this is stored as "dogs".
        store.addQuery("  dogs ");

        assertEquals(Arrays.asList("dogs", "cats"), store.getRecentQueries().getValue());
        // A fresh store over the same preferences sees the same order, which shows the list was
        // written out.
        assertEquals(Arrays.asList("dogs", "cats"),
                new RecentSearchStore(preferences).getRecentQueries().getValue());
    }

    @Test
    public void repeatedQueryIgnoringCaseMovesToTopAndListKeepsFour() {
        RecentSearchStore store = new RecentSearchStore(preferences);
        for (String query : new String[] {"a", "b", "c", "d", "e"}) {
            store.addQuery(query);
        }
        // Five queries but only four kept: "a", the oldest, is dropped.
        assertEquals(Arrays.asList("e", "d", "c", "b"), store.getRecentQueries().getValue());

        store.addQuery("C");

        // "C" matches "c" ignoring case, so [e, d, c, b] becomes [e, d, b] and then gets "C", in
        // the new spelling, at the front.
        assertEquals(Arrays.asList("C", "e", "d", "b"), store.getRecentQueries().getValue());
    }
}
