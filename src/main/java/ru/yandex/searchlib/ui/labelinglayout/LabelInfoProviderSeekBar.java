/*
 * SeekBar that feeds a LabelInfoAdapter with a label showing its value. The label is shown when a
 * touch goes down or tracking starts, moved to the thumb and refreshed as the user changes
 * progress, and hidden when the touch ends. The value shown is progress mapped from 0..getMax()
 * onto rangeMin..rangeMax and formatted with labelFormat. Any client listener is wrapped, so the
 * label logic always runs before it.
 */
package ru.yandex.searchlib.ui.labelinglayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import ru.yandex.searchlib.util.RangeUtils;
import ru.yandex.searchlib.widget.ext.R;

public class LabelInfoProviderSeekBar extends AppCompatSeekBar implements LabelInfoProviderView {
    LabelInfoAdapter labelInfoAdapter;

    /**
     * Range that progress is mapped onto for display; it starts as 0..getMax() once construction
     * finishes.
     */
    public int rangeMin;
    public int rangeMax;
    /**
     * When true, setMax changes only the number of steps and leaves rangeMax and the max label
     * alone.
     */
    public boolean lockedMax;
    /**
     * Keeps show and hide paired, so the adapter sees each only once per touch.
     */
    boolean labelShown = false;

    private String labelFormat;

    /**
     * Kept here because the thumb bounds are read to place the label. It has no initializer, so a
     * value stored by a setThumb call from the superclass constructor is not cleared afterwards.
     */
    private Drawable thumbDrawable;

    public LabelInfoProviderSeekBar(final Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public LabelInfoProviderSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public LabelInfoProviderSeekBar(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Scales progress through RangeUtils.mapToScaledRange before formatting, so the label shows a
     * value in rangeMin..rangeMax rather than the raw step.
     */
    private CharSequence formatLabel(int progress) {
        final int progressScaled = RangeUtils.mapToScaledRange(progress, 0, getMax(), rangeMin,
                rangeMax);
        return String.format(labelFormat, progressScaled);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchlibPositionProviderSeekBar, defStyleAttr, 0);
        try{
            setLabelFormat(a.getString(R.styleable.SearchlibPositionProviderSeekBar_searchlib_labelFormat));
        } finally {
            a.recycle();
        }

        // Installs the wrapper with no delegate, so the label follows progress even when no client
        // listener is ever set.
        setOnSeekBarChangeListener(null);
        setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        showLabel();
                        updateLabel();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        hideLabel();
                        break;
                }
                // Returning false leaves the touch to the seek bar's own handling, so dragging the
                // thumb still works.
                return false;
            }
        });
        rangeMin = 0;
        rangeMax = getMax();
    }

    private CharSequence getMaxLengthLabel() {
        return formatLabel(getMax());
    }

    private int getPositionX() {
        int x = 0;
        if (thumbDrawable != null) {
            Rect bounds = thumbDrawable.getBounds();
            // centerX minus half the width gives the thumb's left edge: for bounds 40..72 it is 56
            // - 16 = 40.
            x = bounds.centerX() - bounds.width() / 2;
        }

        // The view's padding is added to turn the thumb bounds into a position within this view.
        return x + getPaddingLeft();
    }

    private int getPositionY() {
        int y = 0;
        if (thumbDrawable != null) {
            Rect bounds = thumbDrawable.getBounds();
            y = bounds.top;
        }

        return y + getPaddingTop();
    }

    private CharSequence getProgressAsCharSequence() {
        return formatLabel(getProgress());
    }

    final void showLabel() {
        if (!labelShown && labelInfoAdapter != null) {
            labelInfoAdapter.show();
            labelShown = true;
        }
    }

    final void updateLabel() {
        if (labelShown && labelInfoAdapter != null) {
            labelInfoAdapter.showAt(this, getPositionX(), getPositionY(),
                    getProgressAsCharSequence());
        }
    }

    final void hideLabel() {
        if (labelShown && labelInfoAdapter != null) {
            labelInfoAdapter.hide();
            labelShown = false;
        }
    }

    /**
     * Sends the label for getMax() as the widest text, so the popup can be sized once rather than
     * for every value.
     */
    public final void notifyMaxLabel() {
        if (labelInfoAdapter != null) {
            labelInfoAdapter.setMaxText(getMaxLengthLabel());
        }
    }

    public void setLabelFormat(String format) {
        // A missing format attribute falls back to plain integer formatting.
        labelFormat = format != null ? format : "%d";
        notifyMaxLabel();
    }

    @Override
    public void setLabelInfoAdapter(LabelInfoAdapter labelInfoAdapter) {
        this.labelInfoAdapter = labelInfoAdapter;
        notifyMaxLabel();
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);

        if (!lockedMax) {
            rangeMax = max;
            notifyMaxLabel();
        }
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new WrappedOnSeekBarChangeListener(listener));
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        thumbDrawable = thumb;
    }

    class WrappedOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final SeekBar.OnSeekBarChangeListener delegate;

        public WrappedOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress,
                final boolean fromUser) {
            // Only changes made by the user move the label; setProgress calls from code leave it
            // where it is.
            if (fromUser) {
                updateLabel();
            }

            if (delegate != null) {
                delegate.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            showLabel();

            if (delegate != null) {
                delegate.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            hideLabel();

            if (delegate != null) {
                delegate.onStopTrackingTouch(seekBar);
            }
        }
    }
}
