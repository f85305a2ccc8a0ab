/*
 * Component contract with one injection method for a NotesPartition and one for a NotesFragment.
 */
package ru.yandex.blackwolf.notes.di;

import ru.yandex.blackwolf.notes.NotesFragment;
import ru.yandex.blackwolf.notes.NotesPartition;

public interface NotesPartitionInjector {

  void injectPartition(NotesPartition notesPartition);

  void injectFragment(NotesFragment notesFragment);
}
