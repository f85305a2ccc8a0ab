/*
 * Custom keypad layout that turns taps on ten digit buttons and a backspace button into calls on
 * one KeyListener, and exposes a fingerprint button whose tint and visibility callers set. After
 * inflation ButterKnife binds the fingerprint field and wires the eleven buttons to click. click
 * requests haptic feedback and then maps the tapped button's id to a digit or a backspace. A
 * listener has to be supplied through setButtonListener before the user taps anything.
 */
package ru.yandex.blackwolf.pin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.UiTools;

public class Keyboard extends ConstraintLayout {

    /**
     * Only one listener is held, and a later setButtonListener call replaces it; it stays null
     * until set, and click throws while it is null.
     */
    private KeyListener keyListener;
    @BindView(R.id.btn_fingerprint)
    ImageButton fingerprintButton;

    public interface KeyListener {
        void onBackspace(View view);

        void onDigit(View view, int i);
    }

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until the children are inflated because it looks them up by id; until it
        // runs, fingerprintButton is null and both setFingerprintButton methods would throw.
        ButterKnife.bind(this, this);
    }

    @OnClick({R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine, R.id.btn_zero, R.id.btn_backspace})
    void click(View view) {
        if (this.keyListener == null) {
            throw new NullPointerException("you must initialize button listener");
        }
        view.performHapticFeedback(3);
        switch (view.getId()) {
            // Ids outside the eleven wired buttons fall through here and do nothing, though the
            // haptic feedback above has already been requested.
            default:
                return;
            case R.id.btn_one:
                this.keyListener.onDigit(view, 1);
                return;
            case R.id.btn_two:
                this.keyListener.onDigit(view, 2);
                return;
            case R.id.btn_three:
                this.keyListener.onDigit(view, 3);
                return;
            case R.id.btn_four:
                this.keyListener.onDigit(view, 4);
                return;
            case R.id.btn_five:
                this.keyListener.onDigit(view, 5);
                return;
            case R.id.btn_six:
                this.keyListener.onDigit(view, 6);
                return;
            case R.id.btn_seven:
                this.keyListener.onDigit(view, 7);
                return;
            case R.id.btn_eight:
                this.keyListener.onDigit(view, 8);
                return;
            case R.id.btn_nine:
                this.keyListener.onDigit(view, 9);
                return;
            case R.id.btn_zero:
                this.keyListener.onDigit(view, 0);
                return;
            case R.id.btn_backspace:
                this.keyListener.onBackspace(view);
                return;
        }
    }

    public void setButtonListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public void setFingerprintButtonColor(int colorRes) {
        // colorRes is a color resource id, resolved against the current context into a color value
        // that tints a fresh copy of the fingerprint icon.
        this.fingerprintButton.setImageDrawable(UiTools.getTintedDrawable(getContext(), R.drawable.ic_fingerprint_icon, ContextCompat.getColor(getContext(), colorRes)));
    }

    public void setFingerprintButtonVisibility(int visibility) {
        this.fingerprintButton.setVisibility(visibility);
    }
}
