/*
 * Draws a fixed number of code cells, with a dot for each empty cell, the entered digit for each
 * filled one, and an accent cursor bar. It takes digits from hardware keys, the input method
 * connection, the clipboard and accessibility set-text. codeDigits holds one single-character
 * string or null per cell. cursorPosition is the next cell to fill and runs from 0 to codeLength;
 * editing paths change these two and then call notifyCodeChanged, which redraws and passes the
 * joined code to each listener. setCodeLength allocates the arrays before measuring or drawing,
 * onMeasure positions the cells that onDraw reads, and helper classes reach the private state
 * through the static accessors.
 */
package com.yandex.pass.internal.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.graphics.ColorUtils;

import com.yandex.pass.R;
import com.yandex.pass.app.util.ViewUtils2;
import com.yandex.pass.app.widget.ActionModeCallback;
import com.yandex.pass.app.widget.CodeActionModeCallback;
import com.yandex.pass.app.widget.CodeCursorBlinkTask;
import com.yandex.pass.app.widget.CodeInputConnection;
import com.yandex.pass.app.widget.CodeSavedStateCreator;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationCodeInput extends View {

    /**
     * The whole string is measured so that dividing by ten gives the average digit width used for
     * cellWidth.
     */
    private final static String CODE_ITEM_DIGITS = "0123456789";
    /**
     * Milliseconds before blinkRunnable first runs after construction.
     */
    private final static int BLINK_DELAY = 400;

    /**
     * Also the length of cellRects and codeDigits; setCodeLength keeps all three in step.
     */
    public int codeLength;

    /**
     * Pixel width of every cell, fixed at construction from the text size.
     */
    public final float cellWidth;
    /**
     * One rectangle per cell, allocated by setCodeLength and positioned in onMeasure; onDraw only
     * reads them.
     */
    public RectF[] cellRects;
    public List<OnCodeChangedListener> codeListeners = new ArrayList<>();
    /** Entered digits, null for empty cells */
    public String[] codeDigits;

    /**
     * Paints and rectangles are reused by onDraw on every frame; textBounds and cursorRect are
     * scratch values overwritten each time.
     */
    public final Paint dotPaint = new Paint();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorPaint = new Paint();
    public final Rect textBounds = new Rect();
    public final RectF cursorRect = new RectF();

    public final int dotRadius;
    /** Size of gap between 3 and 4 cells */
    public final int groupGap;
    /**
     * Equals codeLength once every cell is filled, so code that indexes the arrays with it must
     * clamp or check it first.
     */
    public int cursorPosition = 0;
    public final int cursorWidth;
    /**
     * onDraw draws the cursor bar only while this is true, the view is editable and it has focus.
     */
    public boolean cursorVisible = true;
    public final Runnable blinkRunnable = new CodeCursorBlinkTask(this);
    /**
     * When false, key digits, deletion, paste and accessibility set-text leave the digits
     * unchanged, and no cursor is drawn.
     */
    public boolean editable = true;

    public ConfirmationCodeInput(Context context) {
        this(context, null);
    }

    public ConfirmationCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmationCodeInput(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        // Focus in touch mode lets a tap focus the view, which the cursor drawing requires.
        setFocusable(true);
        setFocusableInTouchMode(true);

        int codeLength, textSize, colorAccent, textColor, dotColor;
        // Values are read back by their index in this array, so the array order and the indices
        // passed to the getters below must match.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textSize,
                R.attr.colorAccent,
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                R.attr.passport_codeLength
        }, 0, 0);

        try {
            textSize = attributes.getDimensionPixelSize(0, 32);
            colorAccent = attributes.getColor(1, 0xff0000ff);
            textColor = attributes.getColor(2, 0xff000000);
            dotColor = attributes.getColor(3, 0xff000000);
            // Falls back to six cells when the attribute is absent.
            codeLength = attributes.getInt(4, 6);
        } finally {
            attributes.recycle();
        }

        // Allocates the cell and digit arrays before any measure or draw.
        setCodeLength(codeLength);

        // Empty-cell dots use the secondary text color at half its alpha, e.g. alpha 255 becomes
        // 127.
        dotPaint.setColor(ColorUtils.setAlphaComponent(dotColor, Color.alpha(dotColor) / 2));
        dotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Ten-digit width over ten is the average digit width, and each cell is twice that, e.g.
        // 200 px for the string gives 40 px cells.
        cellWidth = (int) (textPaint.measureText(CODE_ITEM_DIGITS) / 10.0f * 2.0f);
        cursorPaint.setColor(colorAccent);

        cursorWidth = ViewUtils2.dpToPx(getContext(), 2);
        groupGap = ViewUtils2.dpToPx(getContext(), 20);
        dotRadius = ViewUtils2.dpToPx(getContext(), 6);

        // Schedules blinkRunnable on the view's handler BLINK_DELAY ms from now.
        postDelayed(blinkRunnable, BLINK_DELAY);

        // Long clicks reach performLongClick, which opens the action mode holding the paste item.
        setLongClickable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * From API 23 a floating action mode gets the touch coordinates, passed y before x; older
     * versions start a plain action mode and the coordinates are not used.
     */
    private void showActionMode(float x, float y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActionMode(new CodeActionModeCallback(this, y, x), ActionMode.TYPE_FLOATING);
        } else {
            startActionMode(new ActionModeCallback(this));
        }
    }

    /**
     * Adds a Paste item with the 'v' alphabetic shortcut, always shown as an action.
     */
    private void addPasteMenuItem(Menu menu) {
        menu.add(
                Menu.NONE,
                android.R.id.paste,
                Menu.NONE,
                android.R.string.paste
        )
                .setAlphabeticShortcut('v')
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    // Static accessors to the view's state
    public static void addPasteMenuItemTo(ConfirmationCodeInput input, Menu menu) {
        input.addPasteMenuItem(menu);
    }

    public static boolean isCursorVisible(ConfirmationCodeInput input) {
        return input.cursorVisible;
    }

    /**
     * Returns the stored value so a caller can set and test in one expression.
     */
    public static boolean setCursorVisible(ConfirmationCodeInput input, boolean cursorVisible) {
        input.cursorVisible = cursorVisible;
        return cursorVisible;
    }

    public static Runnable getBlinkRunnable(ConfirmationCodeInput input) {
        return input.blinkRunnable;
    }

    public static void pasteFromClipboard(ConfirmationCodeInput input) {
        input.insertClipboardDigits();
    }

    public static int getCursorPosition(ConfirmationCodeInput input) {
        return input.cursorPosition;
    }

    /**
     * Post-increment returns the position before advancing, e.g. it returns 2 and the field
     * becomes 3.
     */
    public static int incrementCursorPosition(ConfirmationCodeInput input) {
        return input.cursorPosition++;
    }

    public static int getCodeLength(ConfirmationCodeInput input) {
        return input.codeLength;
    }

    public static String[] getCodeDigits(ConfirmationCodeInput input) {
        return input.codeDigits;
    }

    public static void dispatchCodeChanged(ConfirmationCodeInput input) {
        input.notifyCodeChanged();
    }

    public static boolean removeLastDigit(ConfirmationCodeInput input) {
        return input.deleteLastDigit();
    }

    public void addCodeListener(OnCodeChangedListener listener) {
        codeListeners.add(listener);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getCode() {
        // Null cells are skipped, so a partially filled code yields only the entered
        // digits, e.g. "12" for two of six cells.
        StringBuilder code = new StringBuilder();
        for (String digit : codeDigits) {
            if (digit != null) {
                code.append(digit);
            }
        }
        return code.toString();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        CodeInputConnection ic = new CodeInputConnection(this, this, true);
        outAttrs.actionLabel = null;
        // The number class asks the keyboard for digits, no extract UI keeps the view on screen
        // instead of a full-screen editor, and Done is the action key.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_ACTION_DONE;

        return ic;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dots are centered vertically in the view's full height and horizontally in each cell.
        final float codeItemHeight = getMeasuredHeight();
        for (int i = 0; i < cellRects.length; i++) {
            if (codeDigits[i] == null) {
                canvas.drawCircle((cellRects[i].right + cellRects[i].left) / 2.0f, codeItemHeight / 2.0f, dotRadius, dotPaint);
            }
        }

        for (int i = 0; i < codeDigits.length; i++) {
            if (codeDigits[i] != null) {
                String text = codeDigits[i];
                RectF rect = cellRects[i];

                // Only the first character is measured, since each cell holds one.
                textPaint.getTextBounds(text, 0, 1, textBounds);

                final float x = rect.width() / 2.0f + rect.left;
                // The baseline puts the digit's measured bounds at the cell center: center plus
                // half the glyph height minus the part that hangs below the baseline.
                final float y = rect.height() / 2.0f + rect.top + textBounds.height() / 2 - textBounds.bottom;
                canvas.drawText(text, x, y, textPaint);
            }
        }

        if (cursorVisible && isEditable() && hasFocus()) {
            // Clamping keeps the index in range once all cells are filled, e.g. a cursor of 6 with
            // six cells draws on cell 5.
            final int cursorPos = Math.min(cursorPosition, codeLength - 1);
            final RectF cellRect = cellRects[cursorPos];

            // The bar is as tall as the font's line spacing and centered on the cell.
            final float textHeight = textPaint.getFontSpacing();
            cursorRect.top = (cellRect.height() / 2.0f + cellRect.top) - textHeight / 2.0f;
            cursorRect.bottom = cursorRect.top + textHeight;

            // Over an empty cell the bar sits left of the dot, its left edge half the bar width
            // plus the dot radius left of the cell center.
            cursorRect.left = cellRect.width() / 2.0f + cellRect.left - cursorWidth / 2 - dotRadius;
            cursorRect.right = cursorRect.left + cursorWidth;

            final String digit = codeDigits[cursorPos];
            // Over a filled cell the bar shifts right by half the digit width plus one pixel plus
            // the dot radius, so its left edge lands at the cell center plus half the digit width
            // plus one, minus half the bar width.
            if (digit != null) {
                textPaint.getTextBounds(digit, 0, digit.length(), textBounds);
                final int halfDigitLength = (textBounds.width() / 2) + 1;
                cursorRect.left += halfDigitLength + dotRadius;
                cursorRect.right += halfDigitLength + dotRadius;
            }

            canvas.drawRect(cursorRect, cursorPaint);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final int keycode = event.getKeyCode();

        final boolean isKeyCodeNumber;
        switch (keycode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                isKeyCodeNumber = true;
                break;
            default:
                isKeyCodeNumber = false;
        }

        // Digits are written on key-up at the cursor cell; with every cell full or the view not
        // editable, the event goes to the default handling.
        if (isKeyCodeNumber) {
            if (cursorPosition < codeLength && isEditable()) {
                // getUnicodeChar maps the key to its character, e.g. KEYCODE_5 gives "5".
                final String key = Character.toString((char) event.getUnicodeChar());
                codeDigits[cursorPosition] = key;

                cursorPosition++;

                notifyCodeChanged();

                return true;
            }
        } else if (keycode == KeyEvent.KEYCODE_DEL) {
            // Backspace clears the cell before the cursor; with nothing to delete, the event goes
            // to the default handling.
            if (deleteLastDigit()) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is all cells plus horizontal padding plus one group gap, e.g. six 40 px cells, 16
        // px padding on each side and a 60 px gap give 332 px; height follows the measure spec.
        int width = (int)(cellWidth * codeLength + getPaddingLeft() + getPaddingRight()) + groupGap;

        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        final float measuredHeight = getMeasuredHeight();


        // Cells are laid left to right starting at x 0, without the left padding.
        float right = 0;
        for (int i = 0; i < codeLength; i++) {
            final RectF rect = cellRects[i];
            final float left = right;

            rect.top = 0;
            rect.bottom = measuredHeight;

            rect.left = left;
            right = left + cellWidth;
            rect.right = right;

            // Add gap between group 1 (3 cells) and group 2 (3 cells)
            if (codeLength == 6 && i == 2) {
                // With 40 px cells and a 60 px gap, the fourth cell spans 180 to 220 instead of
                // 120 to 160.
                right += groupGap;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable statee) {
        // The saved array replaces codeDigits outright, so its length comes from the saved state.
        SavedState state = (SavedState) statee;

        cursorPosition = state.cursorPosition;
        codeDigits = state.codeDigits;

        super.onRestoreInstanceState(state.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The digit array is handed over by reference and is written out only when the state is
        // parcelled.
        return new SavedState(super.onSaveInstanceState(), cursorPosition, codeDigits);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting a finger opens the soft keyboard, and the event still gets the default
            // handling for focus and clicks.
            ViewUtils2.showKeyboard(this);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        switch (action) {
            // Set-text goes through setCode and then notifies listeners; true is returned even
            // when no text argument was supplied.
            case AccessibilityNodeInfo.ACTION_SET_TEXT:
                if (!isEditable()) {
                    return false;
                }

                CharSequence text = null;
                if (args != null) {
                    text = args.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE);
                }
                if (text != null) {
                    setCode(text.toString());
                    notifyCodeChanged();
                }

                return true;
            default:
                return super.performAccessibilityAction(action, args);

        }
    }

    @Override
    public boolean performLongClick() {
        // Without coordinates the action mode is anchored at 0, 0.
        showActionMode(0, 0);
        return true;
    }

    @Override
    public boolean performLongClick(float x, float y) {
        showActionMode(x, y);
        return true;
    }

    /**
     * Cells from 0 to min(length, codeLength) - 1 are overwritten. Cells beyond that are
     * cleared, and characters are not checked to be digits. This does not notify listeners.
     */
    public void setCode(String code) {
        // For example, "1234" with six cells fills cells 0 to 3, clears 4 and 5 and leaves the
        // cursor at 4, while "12345678" fills all six and leaves it at 6.
        cursorPosition = Math.min(code.length(), codeLength);
        for (int i = 0; i < cursorPosition; i++) {
            char codeChar = code.charAt(i);
            codeDigits[i] = Character.toString(codeChar);
        }
        for (int i = cursorPosition; i < codeDigits.length; i++) {
            codeDigits[i] = null;
        }
    }

    public void setCodeLength(int codeLength) {
        // An unchanged length keeps the current digits; any other length allocates fresh, empty
        // arrays, so the entered digits are dropped.
        if (codeLength == this.codeLength) {
            return;
        }

        this.codeLength = codeLength;

        cellRects = new RectF[this.codeLength];
        codeDigits = new String[this.codeLength];
        for (int i = 0; i < cellRects.length; i++) {
            cellRects[i] = new RectF();
        }

        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    private void notifyListener(String code, OnCodeChangedListener codeChangedListener) {
        // The joined code skips empty cells, so its length equals codeLength only when every cell
        // is filled, which is what isCompleted reports.
        codeChangedListener.onCodeChanged(code, code.length() == codeLength);
    }

    private void notifyCodeChanged() {
        // Listeners are called synchronously, in the order they were added, all with the same code
        // string.
        invalidate();

        String code = getCode();
        for (OnCodeChangedListener listener : codeListeners) {
            notifyListener(code, listener);
        }
    }

    private void insertClipboardDigits() {
        if (!isEditable()) {
            return;
        }
        // A missing clipboard service or an empty clip ends the paste without changes.
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return;
        }

        final int count = clipData.getItemCount();
        ClipData.Item item;
        for (int i = 0; i < count; i++) {
            item = clipData.getItemAt(i);

            CharSequence text = item.coerceToText(getContext());
            // Styled text is turned into a plain string before the digits are read.
            if (text instanceof Spanned) {
                text = text.toString();
            }

            if (text != null) {
                // Each character goes to the cell with its own index, so a non-digit skips a cell
                // instead of shifting later digits: "12-34" sets cells 0, 1, 3 and 4, leaves cell
                // 2 as it was and moves the cursor to 5. Only the first codeDigits.length
                // characters are read.
                for (int position = 0; position < Math.min(text.length(), codeDigits.length); position++) {
                    char c = text.charAt(position);
                    if (!Character.isDigit(c)) {
                        continue;
                    }

                    codeDigits[position] = Character.toString(c);
                    cursorPosition = position + 1;
                }
                // Listeners are notified once for each clip item that has text, even if the text
                // held no digits.
                notifyCodeChanged();
            }
        }
    }

    private boolean deleteLastDigit() {
        if (!isEditable()) {
            return false;
        }

        // Cursor 3, for example, clears cell 2 and moves the cursor to 2.
        if (cursorPosition > 0) {
            cursorPosition--;
            codeDigits[cursorPosition] = null;
            notifyCodeChanged();
            return true;
        } else {
            return false;
        }
    }

    public interface OnCodeChangedListener {
        /**
         * newCode holds the filled cells in order; isCompleted is true when every cell is filled.
         */
        void onCodeChanged(String newCode, boolean isCompleted);
    }

    /**
     * Parcels the cursor index and the digit array, null entries included, after the superclass
     * state; the Parcel constructor reads them back in the same order.
     */
    public static class SavedState
            extends AbsSavedState implements Parcelable {

        public static final Creator<SavedState> CREATOR = new CodeSavedStateCreator();

        public int cursorPosition;
        public final String[] codeDigits;

        public SavedState(Parcel in) {
            super(in);
            cursorPosition = in.readInt();
            codeDigits = in.createStringArray();
        }

        public SavedState(Parcelable superState, int cursorPosition, String[] codeDigits) {
            super(superState);
            this.cursorPosition = cursorPosition;
            this.codeDigits = codeDigits;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(cursorPosition);
            out.writeStringArray(codeDigits);
        }
    }
}
