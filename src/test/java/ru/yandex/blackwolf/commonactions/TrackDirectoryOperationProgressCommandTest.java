/*
 * Checks that a request with no link makes the command post one DirPathChanged event for each path
 * it tracks: the destination first, then the source path. Only the event sink is real; the other
 * collaborators are null.
 */
package ru.yandex.blackwolf.commonactions;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.yandex.blackwolf.StringHolder;
import ru.yandex.blackwolf.events.Event;
import ru.yandex.blackwolf.events.Events;

public class TrackDirectoryOperationProgressCommandTest {

    @Test
    public void requestWithoutLinkRefreshesEveryTrackedDirectory() {
        List<Event> posted = new ArrayList<>();
        TrackDirectoryOperationProgressCommand command =
                new TrackDirectoryOperationProgressCommand(null, null, posted::add, new StringHolder());

        // The link argument is null; the other two arguments come back as the two posted directory
        // paths, in the same order.
        command.execute(new TrackDirectoryOperationProgressCommandRequest(null, "/disk/dst", "/disk/src/a.jpg"));

        assertEquals(2, posted.size());
        assertEquals("/disk/dst", ((Events.DirPathChanged) posted.get(0)).getDirPath());
        assertEquals("/disk/src/a.jpg", ((Events.DirPathChanged) posted.get(1)).getDirPath());
    }
}
