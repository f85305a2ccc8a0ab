/*
 * Assigns a RequestListener to a NotesPartition's commandStarter field, overwriting any earlier
 * value without a null check.
 */
package ru.yandex.blackwolf.notes;

import ru.yandex.blackwolf.service.RequestListener;

public final class NotesPartitionMembersInjector {

  public static void injectCommandStarter(NotesPartition instance, RequestListener commandStarter) {
    instance.commandStarter = commandStarter;
  }
}
