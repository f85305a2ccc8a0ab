/*
 * A FrameLayout that takes part in bar concealing: each constructor builds one AnimatedConcealable
 * over the layout itself with a bottom-anchored SlideFadeAnimation, and both Concealable calls
 * forward to it.
 */
package ru.yandex.blackwolf.view.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BottomBar extends FrameLayout implements Concealable {

    private AnimatedConcealable concealer;

    public BottomBar(final Context context) {
        super(context);

        initConcealer();
    }

    public BottomBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initConcealer();
    }

    public BottomBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initConcealer();
    }

    private void initConcealer() {
        // Passing true selects the variant that moves the view down by its own height when hiding.
        concealer = new AnimatedConcealable(this, new SlideFadeAnimation(true));
    }

    @Override
    public void conceal() {
        concealer.conceal();
    }

    @Override
    public void reveal() {
        concealer.reveal();
    }

}
