/*
 * Permanently deletes one trash item on the server by its path. After the base class flags the row
 * for sync and posts its two events, a TextCleared event carrying the path is posted.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.RemoteResponse;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.util.Preconditions2;

public class TrashItemOperation extends TrashOperation {

    public TrashItemOperation(TrashRepository repository, String path) {
        super(repository, path);
    }

    @Override
    public RemoteResponse fetchRemote(RemoteRepo remote) throws TemporaryException, PermanentException {
        // checkNotNull guards the path because this operation targets exactly one item. Clear-all,
        // by contrast, passes a null path.
        return remote.deleteFromTrash(Preconditions2.checkNotNull(getPath()));
    }

    @Override
    public void onSent(EventSink sink) {
        super.onSent(sink);
        sink.post(new Events.TextCleared().setText(Preconditions2.checkNotNull(getPath())));
    }
}
