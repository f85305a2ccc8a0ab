/*
 * Handles the invalidate-pin command by running PinCodeHelper.pinCodes, which copies the first
 * valid stored pin to every account; the request itself is not read.
 */
package ru.yandex.blackwolf.pin;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.util.Throwables;

public class InvalidatePinCodeCommandExecutor implements Command<InvalidatePinCodeCommandRequest> {

  private final PinCodeHelper helper;

  @Inject
  public InvalidatePinCodeCommandExecutor(PinCodeHelper helper) {
    this.helper = helper;
  }

  /**
   * Debug-only log hook, passed as the onNext callback.
   */
  private static void logUpdateCompleted(PinCode pinCode) {
    if (DebugFlags.DEBUG) {
      AppLog.verbose("InvalidatePinCodeCommand", "updateAllPinsFromRandomAccount completed");
    }
  }

  @Override
  public void execute(InvalidatePinCodeCommandRequest request) {
    // The subscription is fire-and-forget: execute returns at once while the work runs on the io
    // scheduler, and errors are handed to Throwables.rethrowIfFatal.
    helper.pinCodes().subscribe(InvalidatePinCodeCommandExecutor::logUpdateCompleted, Throwables::rethrowIfFatal);
  }
}
