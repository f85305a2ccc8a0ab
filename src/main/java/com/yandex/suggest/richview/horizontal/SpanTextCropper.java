/*
 * A TextFormatter that copies text into a SpannableStringBuilder with one CroppedTextSpan covering
 * all of it, so the text is drawn as one cropped, centred unit.
 */
package com.yandex.suggest.richview.horizontal;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yandex.suggest.richview.view.TextFormatter;

class SpanTextCropper implements TextFormatter
{
    @Override
    public CharSequence format(final CharSequence text)
    {
        // Null and empty text are returned as they are, since there is nothing for a span to
        // cover.
        if(text == null || text.length() == 0) {
            return text;
        }

        final SpannableStringBuilder prepared = new SpannableStringBuilder(text);
        // A new span is made on every call because each span keeps its own crop bounds.
        prepared.setSpan(new CroppedTextSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return prepared;
    }
}
