/*
 * Custom view that draws the PIN as a row of mPinLength circles, filling those up to
 * mCurrentPinLength and outlining the rest. It also keeps the entered characters in mPin.
 * updatePin is the only call that grows or shrinks the pin, and it notifies the PinChangeListener
 * with the whole new string. clear resets both values without notifying the listener. The four
 * State fields are saved and restored through the generated StateSaver so that the entered pin
 * survives recreation of the view.
 */
package ru.yandex.blackwolf.pin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.UiTools;

public class PinView extends View {
    private PinChangeListener pinChangeListener;
    @State
    int mColor;
    // index of the last entered digit, -1 when nothing is entered
    @State
    int mCurrentPinLength;
    /**
     * Entered characters in order, kept alongside mCurrentPinLength; the dots are drawn from
     * mCurrentPinLength only, never from this string.
     */
    @State
    String mPin;
    @State
    int mPinLength;
    private Paint paint;

    public interface PinChangeListener {
        void onPinChanged(String str);
    }

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.mPin = "";
        // Defaults: four dots, all outlined because the length starts at -1.
        this.mPinLength = 4;
        this.mColor = getResources().getColor(R.color.pin_text_color);
        this.mCurrentPinLength = -1;
    }

    public void clear() {
        this.mCurrentPinLength = -1;
        this.mPin = "";
        // Only requests a redraw; the listener is not told about the reset.
        invalidate();
    }

    /**
     * length must lie from -1 to mPinLength - 1; anything else is ignored and nothing changes. A
     * non-empty value is appended, while an empty value removes the last character. Backspace on
     * an empty pin leaves mPin empty but still moves to length -1.
     */
    public void updatePin(int length, String value) {
        if (length >= -1 && length < this.mPinLength) {
            this.mCurrentPinLength = length;
            if (!TextUtils.isEmpty(value)) {
                this.mPin += value;
            } else if (!TextUtils.isEmpty(this.mPin)) {
                this.mPin = this.mPin.substring(0, this.mPin.length() - 1);
            }
            // The listener receives the full pin after every accepted change, including deletions,
            // but nothing for a rejected length.
            if (this.pinChangeListener != null) {
                this.pinChangeListener.onPinChanged(this.mPin);
            }
            invalidate();
        }
    }

    public int getCurrentPinLength() {
        return this.mCurrentPinLength;
    }

    public String getPin() {
        return this.mPin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.mColor);
        this.paint.setStrokeWidth(2.5f);
        float dotRadius = UiTools.dpToPx(getContext(), 6.0f);
        float padding = UiTools.dpToPx(getContext(), 18.0f);
        // Starts left of centre so that four dots sit centred: with step padding plus dotRadius,
        // dots 0 to 3 lie at start plus 0, 1, 2 and 3 steps, and their midpoint at 1.5 steps lands
        // on half the width.
        float cursorPosition = (((float) (getWidth() / 2)) - (padding * 1.5f)) - (1.5f * dotRadius);
        for (int i = 0; i < this.mPinLength; i++) {
            // With mCurrentPinLength 1 and four dots, dots 0 and 1 are filled and dots 2 and 3 are
            // drawn as outlines.
            if (i <= this.mCurrentPinLength) {
                this.paint.setStyle(Paint.Style.FILL);
            } else {
                this.paint.setStyle(Paint.Style.STROKE);
            }
            canvas.drawCircle(cursorPosition, (float) (getHeight() / 2), dotRadius, this.paint);
            cursorPosition += padding + dotRadius;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = UiTools.dpToPx(getContext(), 16.0f);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width always takes the given size; for the height, one mode takes the spec size as
        // it is, the other caps the 16 dp default at the spec size, and any other mode keeps 16
        // dp.
        if (heightMode == 1073741824) {
            height = specHeight;
        } else if (heightMode == Integer.MIN_VALUE) {
            height = Math.min(height, specHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // StateSaver fills the State fields from the bundle and returns the parent state, which
        // must reach View's own restore.
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    public void setPinChangeListener(PinChangeListener pinChangeListener) {
        this.pinChangeListener = pinChangeListener;
    }
}
