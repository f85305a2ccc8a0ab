package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.events.Event;

@RunWith(RobolectricTestRunner.class)
public class CopyDiskDatabaseCommandTest {

    @Test
    public void withoutExternalStorageTheCopyStillPostsItsStatus() {
        // External storage is not available: the app's external files dir is null.
        Context noExternal = new ContextWrapper(ApplicationProvider.getApplicationContext()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        Storage storage = new Storage(noExternal, null, null, null, null, null, null, null, null, null, null);
        List<Event> posted = new ArrayList<>();

        new CopyDiskDatabaseCommand(storage, posted::add).execute(new CopyDiskDatabaseCommandRequest());

        // The waiting CopyDiskDatabaseAction finishes on this status.
        assertEquals(1, posted.size());
        assertEquals("Copying of db was failed", ((StatusMessageEvent) posted.get(0)).getMessage());
    }
}
