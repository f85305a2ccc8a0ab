/*
 * Runnable that flips the code input's cursor visibility, invalidates the input so it redraws, and
 * posts the input's blink runnable again after 400 ms, so each run schedules the next.
 */
package com.yandex.pass.app.widget;

import com.yandex.pass.internal.widget.ConfirmationCodeInput;

public class CodeCursorBlinkTask implements Runnable {
  public final ConfirmationCodeInput input;

  public CodeCursorBlinkTask(ConfirmationCodeInput view) {
    this.input = view;
  }

  @Override public void run() {
    ConfirmationCodeInput.setCursorVisible(input, !ConfirmationCodeInput.isCursorVisible(input));
    input.invalidate();
    input.postDelayed(ConfirmationCodeInput.getBlinkRunnable(input), 400);
  }
}
