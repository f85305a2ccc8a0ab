/*
 * A LinearLayout that inflates the marker layout into itself and exposes its public and offline
 * marker views through one MarkerSwitcher.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.view.MarkerSwitcher;
import ru.yandex.blackwolf.view.PublicOfflineSwitcher;

public class FileMarkersPanel extends LinearLayout {
    @BindView(R.id.offline_marker)
    View offlineMarker;
    @BindView(R.id.public_marker)
    View publicMarker;
    private final MarkerSwitcher switcher;

    public FileMarkersPanel(Context context) {
        this(context, null);
    }

    public FileMarkersPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.v_markers_panel, this);

        setGravity(Gravity.CENTER_VERTICAL);
        // The panel starts in vertical mode, and setHorizontalMode can switch it later.
        setHorizontalMode(false);

        // Padding is applied on the left and right only.
        int padding = getResources().getDimensionPixelSize(R.dimen.file_name_panel_padding);
        setPadding(padding, 0, padding, 0);

        // Binding must come before the switcher is created, since the marker fields stay null
        // until ButterKnife fills them from the inflated layout.
        ButterKnife.bind(this);

        switcher = new PublicOfflineSwitcher(publicMarker, offlineMarker);
    }

    public MarkerSwitcher getSwitcher() {
        return switcher;
    }

    public void setHorizontalMode(boolean isHorizontal) {
        if (isHorizontal) {
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            setOrientation(LinearLayout.VERTICAL);
        }
    }
}
