/*
 * Stores an integer setting picked on a seek bar that moves between a configured minimum and
 * maximum in fixed increments. The constructor reads the range, increment, label options and
 * formats from style attributes and builds a SeekBarValue, which keeps the stored value and the
 * seek bar progress in step with each other. onBindViewHolder copies that state into the bound
 * views and attaches the listener. When the user moves the bar, the change listener is asked first
 * and the new value is either saved or rolled back. setValue and onSetInitialValue clamp the
 * value, save it and refresh the view.
 */
package ru.yandex.searchlib.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import ru.yandex.searchlib.ui.labelinglayout.LabelInfoProviderSeekBar;
import ru.yandex.searchlib.ui.labelinglayout.LabelingLayout;
import ru.yandex.searchlib.util.RangeUtils;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.ext.R;

public class SearchLibSeekBarPreference extends Preference {

    /**
     * The listener acts whenever the widget's progress differs from the model's, whoever caused
     * it. If the change listener refuses the new value, both the model and the widget go back to
     * the old progress. That setProgress call comes back into this method, but widget and model
     * then agree, so nothing more happens.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int oldProgress = seekBarValue.progress;
            if (seekBar.getProgress() != oldProgress) {
                seekBarValue.setProgress(seekBar.getProgress());
                if (!callChangeListener(seekBarValue.value)) {
                    seekBarValue.setProgress(oldProgress);
                    seekBar.setProgress(oldProgress);
                } else {
                    // The value is only saved here, with no notifyChanged, so the row is not
                    // rebound while the user is dragging.
                    persistInt(seekBarValue.value);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Shared by the listener, updateValue and onBindViewHolder; it holds the current value even
     * while no view is bound.
     */
    SeekBarValue seekBarValue;
    private boolean showValuePopup;
    private boolean showValueRange;
    private int minValue;
    private int maxValue;
    private int increment;
    private String labelFormat;
    private int labelTextAppearance;
    /**
     * Used with String.format and a single int for the min and max range labels; a format from the
     * style attribute replaces it.
     */
    private String valueFormat = "%d";

    public SearchLibSeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchlibSeekBarPreferenceStyle);
    }

    private SearchLibSeekBarPreference(Context context, AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr,
                R.style.Searchlib_SeekBarPreferenceStyle);
    }

    private SearchLibSeekBarPreference(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutResource(R.layout.searchlib_seekbar_preference);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SearchLibSeekBarPreference,
                        defStyleAttr, defStyleRes);

        try {
            showValuePopup =
                    a.getBoolean(R.styleable.SearchLibSeekBarPreference_searchlib_showValuePopup,
                            false);

            showValueRange =
                    a.getBoolean(R.styleable.SearchLibSeekBarPreference_searchlib_showValueRange,
                            false);

            minValue =
                    a.getInteger(R.styleable.SearchLibSeekBarPreference_searchlib_min, 0);

            maxValue =
                    a.getInteger(R.styleable.SearchLibSeekBarPreference_android_max, 100);

            // Used as the divisor for the step count in SeekBarValue, so it must not be zero, or
            // integer division throws ArithmeticException.
            increment =
                    a.getInteger(R.styleable.SearchLibSeekBarPreference_searchlib_increment, 1);

            String currentValueFormat =
                    a.getString(R.styleable.SearchLibSeekBarPreference_searchlib_valueRangeFormat);
            if (currentValueFormat != null) {
                valueFormat = currentValueFormat;
            }

            labelFormat =
                    a.getString(R.styleable.SearchLibSeekBarPreference_searchlib_labelFormat);

            // -1 means the attribute is absent; onBindViewHolder then keeps the layout's own text
            // appearance.
            labelTextAppearance = a.getResourceId(R.styleable
                            .SearchLibSeekBarPreference_searchlib_labelTextAppearance,
                    -1);

        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }

        // A starting value of 0 is clamped into range; for example, with min 10 the model starts
        // at value 10 and progress 0.
        seekBarValue =
                new SeekBarValue(minValue, maxValue, increment, 0);
    }

    /**
     * Clamps first and returns early when the value does not change, so nothing is saved and no
     * notification is sent. For example, with the range 0..100, a value of 150 is stored as 100.
     */
    private void updateValue(int value, boolean notifyChanged) {
        int clampedValue = RangeUtils.clamp(value, minValue, maxValue);
        if (clampedValue != seekBarValue.value) {
            seekBarValue.setValue(clampedValue);

            persistInt(clampedValue);

            if (notifyChanged) {
                notifyChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        ViewUtils.setViewBackground(holder.itemView, (Drawable) null);

        LabelInfoProviderSeekBar seekBar =
                (LabelInfoProviderSeekBar) holder
                        .findViewById(R.id.seek_bar);
        seekBar.rangeMin = minValue;
        seekBar.rangeMax = maxValue;
        seekBar.lockedMax = true;
        seekBar.notifyMaxLabel();
        seekBar.setLabelFormat(labelFormat);

        // The widget's max is the number of steps, not the largest value. For example, min 0, max
        // 100 and increment 5 give 20 steps.
        seekBar.setMax(seekBarValue.steps);
        seekBar.setProgress(seekBarValue.progress);
        // Attached after setProgress. Because the listener compares against seekBarValue.progress,
        // progress that matches the model triggers nothing.
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        View seekBarRangeContainer = holder.findViewById(R.id.seek_bar_range_container);
        if (showValueRange) {
            seekBarRangeContainer.setVisibility(View.VISIBLE);
            TextView minValueView = (TextView) holder.findViewById(R.id.min_value);
            // With the default "%d", a range of 0..100 shows "0" and "100".
            minValueView.setText(String.format(valueFormat, minValue));

            TextView maxValueView = (TextView) holder.findViewById(R.id.max_value);
            maxValueView.setText(String.format(valueFormat, maxValue));
        } else {
            seekBarRangeContainer.setVisibility(View.GONE);
        }

        LabelingLayout seekBarContainer =
                (LabelingLayout) holder.findViewById(R.id.seekbar_container);
        seekBarContainer.setPopupLabelEnabled(showValuePopup);
        if (labelTextAppearance != -1) {
            seekBarContainer.setLabelTextAppearance(labelTextAppearance);
        }
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue,
            Object defaultValue) {
        // A saved value is read with the current model value as its fallback. Otherwise
        // defaultValue is unboxed, so it must be a non-null Integer.
        int newValue = restorePersistedValue
                ? getPersistedInt(seekBarValue.value)
                : (Integer) defaultValue;

        updateValue(newValue, true);
    }

    public final void setValue(int value) {
        updateValue(value, true);
    }

    /**
     * Converts between a value in [minimum, maximum] and a progress in [0, steps]; each setter
     * updates both fields.
     */
    static class SeekBarValue {

        private final int minimum;
        private final int maximum;
        private final int step;
        int value;
        int progress;
        int steps;

        public SeekBarValue(int minimum, int maximum, int step, int value) {
            this.minimum = minimum;
            this.maximum = maximum;
            this.step = step;

            // Integer division drops any remainder; for example, min 0, max 10 and step 3 give 3
            // steps.
            this.steps = (this.maximum - this.minimum) / this.step;

            setValue(value);
        }

        public final void setProgress(int progress) {
            // The progress is clamped to the step range, and the value is then found by mapping
            // progress onto [minimum, maximum].
            this.progress =
                    RangeUtils.clamp(progress, 0, steps);
            this.value =
                    RangeUtils.mapToScaledRange(progress, 0, steps, minimum,
                            maximum);
        }

        public final void setValue(int value) {
            // The value is clamped first, so the progress is worked out from a value that is
            // already in range.
            this.value =
                    RangeUtils.clamp(value, minimum, maximum);
            this.progress =
                    RangeUtils.mapToScaledRange(this.value, minimum, maximum, 0,
                            steps);
        }
    }
}
