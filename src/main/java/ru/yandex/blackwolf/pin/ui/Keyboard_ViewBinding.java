/*
 * Binding class that ButterKnife.bind(this, this) in Keyboard finds by name and builds with the
 * inflated keyboard as both target and view source. The constructor stores the fingerprint button
 * in the target's package-private field. It wires each of the ten digit buttons and the backspace
 * button to Keyboard.click, and keeps a reference to every wired view. unbind reverses this, and
 * it may be called only once per binding.
 */
package ru.yandex.blackwolf.pin.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class Keyboard_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses its null value to detect a second
     * call.
     */
    private Keyboard target;
    private View oneButton;
    private View twoButton;
    private View threeButton;
    private View fourButton;
    private View fiveButton;
    private View sixButton;
    private View sevenButton;
    private View eightButton;
    private View nineButton;
    private View zeroButton;
    private View backspaceButton;

    public Keyboard_ViewBinding(final Keyboard target, View source) {
        this.target = target;
        // The cast and lookup assume btn_fingerprint exists in source and is an ImageButton; the
        // fingerprint button gets no click listener here, so taps on it never reach click.
        target.fingerprintButton = (ImageButton) source.findViewById(R.id.btn_fingerprint);
        this.oneButton = source.findViewById(R.id.btn_one);
        // setOnClickListener is called directly on each lookup result, so every one of the eleven
        // ids must be present under source. Each listener hands the tapped view to target.click,
        // where its id selects the digit. ButterKnife's debouncing listener drops a click that
        // follows too closely on one it has just passed on.
        this.oneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.twoButton = source.findViewById(R.id.btn_two);
        this.twoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.threeButton = source.findViewById(R.id.btn_three);
        this.threeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.fourButton = source.findViewById(R.id.btn_four);
        this.fourButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.fiveButton = source.findViewById(R.id.btn_five);
        this.fiveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.sixButton = source.findViewById(R.id.btn_six);
        this.sixButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.sevenButton = source.findViewById(R.id.btn_seven);
        this.sevenButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.eightButton = source.findViewById(R.id.btn_eight);
        this.eightButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.nineButton = source.findViewById(R.id.btn_nine);
        this.nineButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.zeroButton = source.findViewById(R.id.btn_zero);
        this.zeroButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        this.backspaceButton = source.findViewById(R.id.btn_backspace);
        this.backspaceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared first, so a repeated unbind
        // throws IllegalStateException instead of running twice.
        Keyboard target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.fingerprintButton = null;
        // Clearing each listener stops the buttons calling back into the keyboard, and nulling the
        // fields drops this binding's references to the views.
        this.oneButton.setOnClickListener(null);
        this.oneButton = null;
        this.twoButton.setOnClickListener(null);
        this.twoButton = null;
        this.threeButton.setOnClickListener(null);
        this.threeButton = null;
        this.fourButton.setOnClickListener(null);
        this.fourButton = null;
        this.fiveButton.setOnClickListener(null);
        this.fiveButton = null;
        this.sixButton.setOnClickListener(null);
        this.sixButton = null;
        this.sevenButton.setOnClickListener(null);
        this.sevenButton = null;
        this.eightButton.setOnClickListener(null);
        this.eightButton = null;
        this.nineButton.setOnClickListener(null);
        this.nineButton = null;
        this.zeroButton.setOnClickListener(null);
        this.zeroButton = null;
        this.backspaceButton.setOnClickListener(null);
        this.backspaceButton = null;
    }
}
