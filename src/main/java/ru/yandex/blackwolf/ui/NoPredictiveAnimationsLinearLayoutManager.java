/*
 * A LinearLayoutManager that reports no support for predictive item animations, so RecyclerView
 * skips the predictive pre-layout pass and animates changes only from the final layout. The three
 * constructors forward to the matching LinearLayoutManager constructors.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager без поддержки предиктивных анимаций элементов.
 */
public class NoPredictiveAnimationsLinearLayoutManager extends LinearLayoutManager {
    public NoPredictiveAnimationsLinearLayoutManager(Context context) {
        super(context);
    }

    public NoPredictiveAnimationsLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoPredictiveAnimationsLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // отключает предиктивные анимации
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
