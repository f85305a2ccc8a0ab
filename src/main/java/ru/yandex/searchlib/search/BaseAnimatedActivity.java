/*
 * Base activity that tells the first window focus after attachment apart from later focus gains.
 * onAttachedToWindow sets the flag and saved instance state carries it across recreation. The
 * first focus gain calls onFirstFocus and clears the flag; each later one calls onSubsequentFocus.
 * Subclasses override these empty hooks.
 */
package ru.yandex.searchlib.search;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.yandex.blackwolf.DiskApplication;

public class BaseAnimatedActivity extends AppCompatActivity {

    private boolean wasAttached = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        wasAttached = true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            wasAttached = savedInstanceState.getBoolean("was_attached", false);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("was_attached", wasAttached);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // Focus loss is ignored; only gaining focus calls a hook.
        if (hasFocus) {
            if (wasAttached) {
                onFirstFocus();
                wasAttached = false;
            } else {
                onSubsequentFocus();
            }
        }
    }

    protected void onFirstFocus() {
    }

    protected void onSubsequentFocus() {
    }
}
