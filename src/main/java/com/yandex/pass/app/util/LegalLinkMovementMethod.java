/*
 * Sends taps on a TextView's links to a listener instead of opening them. When a finger lifts, it
 * finds the character under the touch and hands the url of a URLSpan there to the listener. All
 * other touches go on to LinkMovementMethod.
 */
package com.yandex.pass.app.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for the legal text: a tap on a link goes to the listener instead of opening the
 * url itself.
 */
public class LegalLinkMovementMethod extends LinkMovementMethod {

    public interface LegalLinkListener {
        void onLinkClicked(String url);
    }

    private final LegalLinkListener listener;

    public LegalLinkMovementMethod(LegalLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Turns view coordinates into layout coordinates by taking off padding and adding
            // scroll. For example, x=120 with left padding 20 and scrollX 0 gives 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
            // Only the first span at the offset gets the tap. Returning true consumes the event,
            // so the superclass does not open the url as well.
            if (spans.length > 0) {
                listener.onLinkClicked(spans[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
