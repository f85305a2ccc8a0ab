package ru.yandex.blackwolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import ru.yandex.blackwolf.remote.CapacityInfo;

/**
 * Horizontal bar of the used share of the disk quota (in thousandths, full when over quota).
 */
public class QuotaProgressBar extends ProgressBar {

    private static final int SCALE = 1000;

    public QuotaProgressBar(Context context) {
        this(context, null);
    }

    public QuotaProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public QuotaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(SCALE);
    }

    public void setCapacityInfo(CapacityInfo info) {
        long total = info.getTotalSpace();
        long used = Math.min(info.getUsedSpace(), total);
        setProgress(total > 0 ? (int) (used * SCALE / total) : 0);
    }
}
