/*
 * A TextView limited to two lines with an end ellipsis that passes every text set on it through a
 * TextFormatter before displaying it. Unless another formatter is supplied, it uses a
 * SpanTextCropper created on first use.
 */
package com.yandex.suggest.richview.horizontal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yandex.suggest.richview.view.TextFormatter;

class CroppedTextView extends TextView
{
    private TextFormatter textCropper;

    public CroppedTextView(final Context context)
    {
        super(context);

        configureEllipsis();
    }

    public CroppedTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        configureEllipsis();
    }

    public CroppedTextView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        configureEllipsis();
    }

    private void configureEllipsis()
    {
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    private TextFormatter getOrCreateCropper()
    {
        // Created lazily so that a formatter exists even when setText runs before any setter,
        // including calls made while TextView is being constructed.
        if(textCropper == null) {
            textCropper = new SpanTextCropper();
        }

        return textCropper;
    }

    /**
     * Only later setText calls use the new formatter. Passing null makes the next setText create a
     * fresh SpanTextCropper.
     */
    void setTextCropper(final TextFormatter textCropper)
    {
        this.textCropper = textCropper;
    }

    @Override
    public void setText(final CharSequence text, final BufferType type)
    {
        super.setText(getOrCreateCropper().format(text), type);
    }
}
