/*
 * Extends the Material text input field with two device workarounds. On Meizu devices below
 * Android 9, getHint reads TextView's hint field through reflection and falls back to the normal
 * getter if that fails. onDraw logs any NullPointerException thrown while drawing instead of
 * letting it propagate.
 */
package com.yandex.pass.internal.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.yandex.pass.account.Logger2;

import java.lang.reflect.Field;

public class PassportTextInputEditText extends TextInputEditText {
    public PassportTextInputEditText(Context context) {
        super(context);
    }

    public PassportTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassportTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* Reads TextView's hint field directly, bypassing getHint() on Meizu devices
     * below Android 9.
     */
    private CharSequence getHintHack() throws NoSuchFieldException, IllegalAccessException {
        // A missing field or refused access throws to getHint, which catches it.
        Field hintField = TextView.class.getDeclaredField("mHint");
        hintField.setAccessible(true);
        return (CharSequence) hintField.get(this);
    }

    @Override
    public CharSequence getHint() {
        // Upper-casing makes the match case-insensitive. A manufacturer of "Meizu" on API 27 takes
        // the reflective path, but on API 28 it does not.
        if (Build.MANUFACTURER.toUpperCase().contains("MEIZU") &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                return getHintHack();
            } catch (Exception e) {
                Logger2.error("TextInputEditTextFixedForMeizu.getHint()", e);
                // Any reflection failure is logged, then the standard hint is returned, so callers
                // always get a result.
                return super.getHint();
            }
        } else {
            return super.getHint();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (NullPointerException e) {
            Logger2.error(e);
        }
    }
}
