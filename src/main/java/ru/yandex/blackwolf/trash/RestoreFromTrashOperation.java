/*
 * Restores one trash item on the server by its path. The first request passes no new name. On a
 * conflict, the item's display name is read from the local table and requests are retried with
 * generated names. A not-found error on the first request counts as success. After sending,
 * TextSubmitted carries the path.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.RemoteResponse;
import ru.yandex.blackwolf.remote.exceptions.ConflictException;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.util.Preconditions2;

/**
 * Represents an operation of restoring remote trash item.
 */
public class RestoreFromTrashOperation extends TrashOperation {

    public RestoreFromTrashOperation(TrashRepository repository, String path) {
        super(repository, path);
    }

    private RemoteResponse restoreItem(RemoteRepo remote, String path)
            throws TemporaryException, PermanentException {
        try {
            // null is passed as the new name on the first attempt; a generated name is supplied
            // only after a conflict.
            return remote.restoreFromTrash(path, null);
        } catch (ConflictException ex) {
            UniqueTrashNameGenerator nameGenerator = buildUniqueName(path);
            // Loops with no attempt limit until a request returns or throws something other than
            // ConflictException. Names run report-{date}.doc, then report-{date} (1).doc, (2) and
            // so on.
            while (true) {
                try {
                    return remote.restoreFromTrash(path, nameGenerator.nextName());
                } catch (ConflictException ex2) {
                    // name is taken, retry with the next one
                }
            }
        } catch (PermanentException e) {
            // This clause only covers the first request. A NotFoundException thrown inside the
            // conflict retries is not caught by this sibling clause and propagates.
            if (isNotFound(e)) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("RestoreFromTrashOperation", "Error occured during restoration");
                }
                // A missing item is reported as SUCCESS, so the operation completes instead of
                // failing.
                return RemoteResponse.SUCCESS;
            }
            throw e;
        }
    }

    private boolean isNotFound(PermanentException e) {
        return e instanceof NotFoundException;
    }

    private UniqueTrashNameGenerator buildUniqueName(String path) {
        // Try-with-resources closes the cursor on both the return and the throw path. A local row
        // for the path is required, or the conflict path ends in IllegalArgumentException.
        try (TrashCursor item = repository.queryByPath(path)) {
            if (!item.moveToFirst()) {
                throw new IllegalArgumentException("Trash item not found for path: " + path);
            }
            // The time is read once, so every generated name shares one date suffix and only the
            // counter changes.
            return new UniqueTrashNameGenerator(item.getDisplayName(), System.currentTimeMillis());
        }
    }

    @Override
    public RemoteResponse fetchRemote(RemoteRepo remote) throws TemporaryException, PermanentException {
        return restoreItem(remote, Preconditions2.checkNotNull(getPath()));
    }

    @Override
    public void onSent(EventSink sink) {
        super.onSent(sink);
        sink.post(new Events.TextSubmitted().setText(Preconditions2.checkNotNull(getPath())));
    }
}
