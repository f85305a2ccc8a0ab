/*
 * Receives the two dialog actions, each through its own handler method.
 */
package ru.yandex.blackwolf.smartrate;

public interface DialogActionHandler {
  void handleSmartRateDialog(ShowSmartRateDialogAction action);

  void handleFeedbackDialog(ShowFeedbackDialogAction action);
}
