/*
 * Checks that saving an edited image queues an upload of the edited local file into the folder
 * that holds the original, and that it posts a check state. The command gets two plain lists as
 * its event sink and command-request sink, plus an index built on a Robolectric SQLite helper. The
 * test reads the first request and the first event from those lists directly.
 */
package ru.yandex.blackwolf.commonactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.upload.QueueUploadsCommandRequest;

@RunWith(RobolectricTestRunner.class)
public class SaveEditedImageCommandTest {

    @Test
    public void editedImageIsUploadedIntoTheImagesFolder() {
        List<Object> events = new ArrayList<>();
        List<CommandRequest> requests = new ArrayList<>();
        DiskDatabase disk = new DiskDatabase(new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "disk.db", 1),
                null, new FileLockManager(), false, Collections.emptySet());

        // The original is /disk/Photos/a.jpg, so the expected destination is its parent folder,
        // /disk/Photos.
        new SaveEditedImageCommand(events::add, requests::add, disk)
                .execute(new SaveEditedImageCommandRequest("/disk/Photos/a.jpg", new File("/sdcard/edited.jpg")));

        // The cast fails the test if the first request is of any other type.
        QueueUploadsCommandRequest upload = (QueueUploadsCommandRequest) requests.get(0);
        assertEquals("/disk/Photos", upload.getDestination());
        assertEquals(Collections.singletonList("/sdcard/edited.jpg"), upload.getFiles());
        // The first event must be a check state that is enabled but not checked.
        Events.CheckState state = (Events.CheckState) events.get(0);
        assertTrue(state.isEnabled());
        assertFalse(state.isChecked());
    }
}
