/*
 * Sends one remote request that empties the whole trash. After it is sent, the inherited onSent
 * flags rows for sync and posts its two events, and then a Saved event is posted.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.RemoteResponse;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;

public class ClearAllTrashOperation extends TrashOperation {

  public ClearAllTrashOperation(TrashRepository repository) {
    // A null path makes the inherited onSent call markForSync(null), and with no where clause that
    // flags every TRASH row instead of a single one.
    super(repository, null);
  }

  @Override
  public RemoteResponse fetchRemote(RemoteRepo remote)
      throws TemporaryException, PermanentException {
    return remote.clearTrash();
  }

  @Override
  public void onSent(EventSink sink) {
    super.onSent(sink);
    sink.post(new Events.Saved());
  }
}
