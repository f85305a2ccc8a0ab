/*
 * Input connection through which the keyboard feeds the code input. Committed text is written
 * digit by digit into the input's digit array at its cursor position, and any delete request
 * removes one digit. Each accepted digit advances the cursor and dispatches a change, so pasting
 * four digits notifies four times.
 */
package com.yandex.pass.app.widget;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.yandex.pass.internal.widget.ConfirmationCodeInput;

public class CodeInputConnection extends BaseInputConnection {

    public final ConfirmationCodeInput input;

    public CodeInputConnection(ConfirmationCodeInput targetView, View view, boolean fullEditor) {
        super(view, fullEditor);
        this.input = targetView;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Non-digits are skipped; digits past the code length, or any while the input is not
        // editable, are dropped, so pasting "12a34" into a length-4 code fills 1, 2, 3, 4.
        for (int i = 0; i < text.length(); i++) {
            // The bounds and editability check is repeated before every character because each
            // accepted digit moves the cursor.
            if (ConfirmationCodeInput.getCursorPosition(input) >= ConfirmationCodeInput.getCodeLength(input) || !input.isEditable()) {
                break;
            }
            if (Character.isDigit(text.charAt(i))) {
                ConfirmationCodeInput.getCodeDigits(input)[ConfirmationCodeInput.getCursorPosition(input)] = Character.toString(text.charAt(i));
                ConfirmationCodeInput.incrementCursorPosition(input);
                ConfirmationCodeInput.dispatchCodeChanged(input);
            }
        }
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // One digit is removed whatever beforeLength and afterLength ask for, so a request to
        // delete three characters still removes a single digit.
        ConfirmationCodeInput.removeLastDigit(input);
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
