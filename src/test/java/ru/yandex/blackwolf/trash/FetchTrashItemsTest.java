/*
 * Runs FetchTrashItemsCommandHandler against a fake server list and a real TrashDatabase, and
 * checks that the local trash table follows the server after each fetch. The remote stub replays
 * the mutable server list on every listTrash call, and the credentials stub always returns the
 * same account. Events from both the repository and the handler go into one shared list, so the
 * test can check their order at the end.
 */
package ru.yandex.blackwolf.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;

@RunWith(RobolectricTestRunner.class)
public class FetchTrashItemsTest {

    /**
     * Shared by the repository and the handler, so it holds their events in the order they were
     * posted.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Mutable between fetches: the stub reads it again on each listTrash call, so edits here act
     * as server-side changes.
     */
    private final List<TrashItem> server = new ArrayList<>();
    private final TrashRepository repository =
            new TrashRepository(new TrashDatabase(ApplicationProvider.getApplicationContext()), events::add);

    /**
     * Only listTrash is overridden; it passes each server item to the listener in list order.
     */
    private final RemoteRepo remote = new RemoteRepo(null, null, null, null) {
        @Override
        public <E extends Exception> void listTrash(ItemListener<TrashItem, E> listener) throws E {
            for (TrashItem item : server) {
                listener.onNext(item);
            }
        }
    };

    /**
     * Gives the handler a fixed active account, so a fetch is not stopped for lack of one.
     */
    private final CredentialsManager credentials = new CredentialsManager(null, null, null, null, null, null, null) {
        @Override
        public Credentials2 getActiveCredentials() {
            return new Credentials2("user", 1L, "token");
        }
    };

    /**
     * Builds an item whose etag is derived from its name, with a size of 10 and the given deleted
     * value.
     */
    private static TrashItem item(String name, long deleted) {
        // The server's path form, as RemoteRepo.toTrashItem keeps it
        return (TrashItem) new TrashItemWriter().setPath("trash:/" + name).setDisplayName(name)
                .setEtag("e-" + name).setSize(10).setDeleted(deleted);
    }

    @Test
    public void trashListFollowsTheServerList() {
        FetchTrashItemsCommandHandler handler =
                new FetchTrashItemsCommandHandler(remote, repository, events::add, credentials);
        server.add(item("a.jpg", 2));
        server.add(item("b.txt", 1));
        handler.execute(new FetchTrashItemsCommandRequest());
        assertEquals(2, repository.queryAll().getCount());

        // Dropping "a.jpg" from the server means the second fetch must delete its local row and
        // leave only "b.txt".
        server.remove(0);
        handler.execute(new FetchTrashItemsCommandRequest());
        TrashCursor left = repository.queryAll();
        assertEquals(1, left.getCount());
        assertTrue(left.moveToFirst());
        assertEquals("trash:/b.txt", left.getPath());
        assertTrue(events.stream().anyMatch(e -> e instanceof Events.Scanned));
        // Verified must be the last event recorded, after the fetch's Scanned events.
        assertTrue(events.get(events.size() - 1) instanceof Events.Verified);
    }
}
