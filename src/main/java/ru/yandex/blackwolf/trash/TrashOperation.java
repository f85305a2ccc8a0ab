/*
 * Base for trash operations that carry a path. Once sent, it flags the matching row for sync, or
 * every row when the path is null, then posts OkPressed and BackPressed in that order.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.operation.Operation2;

public abstract class TrashOperation extends Operation2 {

  protected final TrashRepository repository;

  public TrashOperation(TrashRepository repository, String path) {
    super(path);
    this.repository = repository;
  }

  @Override
  public void onSent(EventSink sink) {
    repository.markForSync(getPath());
    sink.post(Events.OkPressed.INSTANCE);
    sink.post(Events.BackPressed.INSTANCE);
  }
}
