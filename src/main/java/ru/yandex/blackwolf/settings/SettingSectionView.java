/*
 * Vertical row inflated from settings_clear_item, holding a title and an info line. The title can
 * come from an XML attribute or from setTitle. The info line shows a human-readable size, with
 * available space added only when a non-negative value is given.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.yandex.blackwolf.R;

import ru.yandex.blackwolf.util.UiTools;

public class SettingSectionView extends LinearLayout {

    @BindView(R.id.settings_section_title)
    TextView titleView;

    @BindView(R.id.settings_section_info)
    TextView infoView;

    public SettingSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.settings_clear_item, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingSectionView);
            // Index 0 is the first attribute in the SettingSectionView styleable; the array is
            // recycled right after reading.
            titleView.setText(array.getString(0));
            array.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setInfo(long size) {
        // -1 is the marker for "no available value", which selects the size-only format.
        updateInfo(size, -1);
    }

    public void updateInfo(long size, long available) {
        final Resources resources = getResources();

        String msg;

        String sizeStr = UiTools.getHumanSize(resources, size);
        // Only negative values drop the second part; for example updateInfo(size, 0) still shows
        // the size together with 0 available.
        if (available >= 0L) {
            msg = resources.getString(R.string.settings_cache_size_and_available_format,
                                      sizeStr, UiTools.getHumanSize(resources, available));
        } else {
            msg = resources.getString(R.string.settings_cache_size_format, sizeStr);
        }

        infoView.setText(msg);
    }

    public void setInfoViewVisibility(int visibility) {
        infoView.setVisibility(visibility);
    }

}
