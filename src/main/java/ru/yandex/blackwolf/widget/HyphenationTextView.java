/*
 * Text view that, after each layout, rewraps one-line text that is too wide by putting line breaks
 * between words split on single spaces. Break points come from measuring each word and space with
 * the view's paint against the width inside the compound paddings. Text that already holds a
 * newline is left as it is, and that includes text this view has already broken into lines.
 * splitter and tmpBuffer are reused on every layout.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HyphenationTextView extends AppCompatTextView {
    private final TextUtils.StringSplitter splitter;
    private final StringBuilder tmpBuffer;

    public HyphenationTextView(Context context) {
        super(context);
        this.splitter = new TextUtils.SimpleStringSplitter(' ');
        this.tmpBuffer = new StringBuilder();
    }

    public HyphenationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.splitter = new TextUtils.SimpleStringSplitter(' ');
        this.tmpBuffer = new StringBuilder();
    }

    public HyphenationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.splitter = new TextUtils.SimpleStringSplitter(' ');
        this.tmpBuffer = new StringBuilder();
    }

    private float measureWidth(String text) {
        return getPaint().measureText(text);
    }

    private int getAvailableWidth() {
        int viewWidth = getMeasuredWidth();
        // Before the view is measured this reports 0, not a negative width.
        return viewWidth > 0 ? viewWidth - getTotalPaddingLeft() - getTotalPaddingRight() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layouts that run before the view has a size are skipped.
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            String currentText = getText().toString();
            if (!currentText.contains("\n")) {
                float textWidth = measureWidth(currentText);
                float maxWidth = (float) getAvailableWidth();
                // With maxWidth 100, word widths 40, 50 and 30 and a space of 5: 40 fits,
                // 40+5+50=95 fits, 95+5+30=130 does not, so the result is "w1 w2\nw3".
                if (textWidth > maxWidth) {
                    this.tmpBuffer.setLength(0);
                    this.splitter.setString(currentText);
                    // An int, so each addition drops the fractional part of the measured widths.
                    int currentWidth = 0;

                    for (String word : this.splitter) {
                        float wordWidth = measureWidth(word);
                        if (this.tmpBuffer.length() > 0) {
                            // The split drops the spaces, so words on the same line are joined
                            // again with one space between them.
                            float spaceWidth = measureWidth(" ");
                            if ((float)currentWidth + spaceWidth + wordWidth > maxWidth) {
                                // A word wider than maxWidth still gets a line to itself and is
                                // never split.
                                this.tmpBuffer.append("\n");
                                currentWidth = 0;
                            } else {
                                this.tmpBuffer.append(" ");
                                currentWidth = (int)((float)currentWidth + spaceWidth);
                            }
                        }

                        this.tmpBuffer.append(word);
                        currentWidth = (int)((float)currentWidth + wordWidth);
                    }

                    // The new text holds newlines whenever a break was made, so the check above
                    // skips it on the next layout.
                    setText(this.tmpBuffer.toString());
                }

            }
        }
    }
}
