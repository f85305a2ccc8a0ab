/*
 * Static setters that write an EventSink and a Postponer directly into fields of a
 * NotesShortcutPinnedBroadcastReceiver. Each overwrites its field and accepts null unchecked.
 */
package ru.yandex.blackwolf.notes;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.settings.Postponer;

public final class NotesReceiverMembersInjector {

  public static void injectEventSender(NotesShortcutPinnedBroadcastReceiver instance,
      EventSink eventSender) {
    instance.eventSender = eventSender;
  }

  public static void injectPostponer(NotesShortcutPinnedBroadcastReceiver instance,
      Postponer postponer) {
    instance.postponer = postponer;
  }
}
