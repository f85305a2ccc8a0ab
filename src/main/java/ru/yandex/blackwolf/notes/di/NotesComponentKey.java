/*
 * Singleton key that identifies the NotesPartitionInjector component by its class. The private
 * constructor makes INSTANCE the only instance.
 */
package ru.yandex.blackwolf.notes.di;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class NotesComponentKey extends ComponentProvider<NotesPartitionInjector> {

  public final static NotesComponentKey INSTANCE = new NotesComponentKey();

  private NotesComponentKey() {
    super(NotesPartitionInjector.class);
  }
}
