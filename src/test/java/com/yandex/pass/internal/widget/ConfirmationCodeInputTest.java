/*
 * Checks that typing two digits into a six-cell ConfirmationCodeInput reports each partial code to
 * its listeners without the completed flag, and that getCode returns only the digits typed.
 */
package com.yandex.pass.internal.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The code cells: what the listeners get while the code is typed. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationCodeInputTest {

    @Test
    public void aPartlyTypedCodeHoldsOnlyItsDigits() {
        ConfirmationCodeInput input = new ConfirmationCodeInput(ApplicationProvider.getApplicationContext());
        input.setCodeLength(6);
        List<String> codes = new ArrayList<>();
        // Each call is recorded as the code, followed by " complete" when the listener is told the
        // code is complete.
        input.addCodeListener((code, completed) -> codes.add(code + (completed ? " complete" : "")));

        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));

        // One call per digit: "1", then "12", and neither is marked complete since six are needed.
        assertEquals("[1, 12]", codes.toString());
        assertEquals("12", input.getCode());
    }
}
