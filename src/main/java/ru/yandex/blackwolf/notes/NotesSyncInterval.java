/*
 * Holds the notes sync period: one minute (60000 ms) in debug builds and three hours (10800000 ms)
 * otherwise. The flag is read once, when the class is initialized.
 */
package ru.yandex.blackwolf.notes;

import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.DebugFlags;

public final class NotesSyncInterval {

  private static final long syncIntervalMillis = DebugFlags.isDebug ? TimeUnit.MINUTES.toMillis(1)
      : TimeUnit.HOURS.toMillis(3);

  public static final long getSyncIntervalMillis() {
    return syncIntervalMillis;
  }

}
