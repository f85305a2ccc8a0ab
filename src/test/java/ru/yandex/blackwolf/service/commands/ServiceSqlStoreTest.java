/*
 * Checks the scheduled-task store built on the service's SQL store. Inserting a tag that is
 * already stored replaces its row, the earliest time comes first, and deleting reports whether a
 * row existed. Three inserts leave a.Sync at 3000, because the second insert replaces 5000, and
 * b.Upload at 4000, so a.Sync with args {} is the earliest.
 */
package ru.yandex.blackwolf.service.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.service.jobs.RecordBuilder;
import ru.yandex.blackwolf.service.jobs.RequestRecord;
import ru.yandex.blackwolf.service.jobs.TaskCursor;
import ru.yandex.blackwolf.service.jobs.TaskStore;
import ru.yandex.blackwolf.service.jobstore.JobDatabaseCallback;

@RunWith(RobolectricTestRunner.class)
public class ServiceSqlStoreTest {

    /**
     * The store's database callback is given the app's default shared preferences.
     */
    private TaskStore newStore() {
        Context context = ApplicationProvider.getApplicationContext();
        return new TaskStore(new ServiceSqlStore(context,
                new JobDatabaseCallback(PreferenceManager.getDefaultSharedPreferences(context))));
    }

    @Test
    public void scheduledTasksKeepOneRowPerTagAndComeBackEarliestFirst() {
        TaskStore store = newStore();
        store.insert(RecordBuilder.builder().tag("a.Sync").time(5000L).id(0).build());
        store.insert(RecordBuilder.builder().tag("a.Sync").time(3000L).id(0).args("{}").build());
        store.insert(RecordBuilder.builder().tag("b.Upload").time(4000L).id(0).build());

        assertEquals(3000L, store.getDateByTag("a.Sync"));
        TaskCursor earliest = store.queryEarliest();
        RequestRecord record = (RequestRecord) earliest.readEntity();
        earliest.close();
        assertEquals("a.Sync", record.getTag());
        // Args {} show that the earliest row is the second a.Sync insert, not the first.
        assertEquals("{}", record.getArgs());

        assertTrue(store.deleteByTag("a.Sync"));
        assertFalse(store.deleteByTag("a.Sync"));
        // A tag that is not stored reads as time 0.
        assertEquals(0L, store.getDateByTag("a.Sync"));
        store.deleteByTag("b.Upload");
        TaskCursor empty = store.queryEarliest();
        // With no rows left, the earliest cursor yields a null entity instead of throwing.
        assertNull(empty.readEntity());
        empty.close();
    }
}
