/*
 * Adds public and offline marker icons to the name panel. The base constructor calls the
 * overridden readAttributes, then getPanelLayout, then updateAppearance. So displayMode and
 * clearName are set before the layout is chosen, and the markers are bound before the switcher is
 * built around them. The background turns transparent only when the name is cleared and the
 * switcher reports GONE.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.view.MarkerSwitcher;
import ru.yandex.blackwolf.view.PublicOfflineSwitcher;

public class FileSquareViewNameMarkersPanel extends FileSquareViewNamePanel {

    @BindView(R.id.public_marker)
    ImageView publicMarker;

    @BindView(R.id.offline_marker)
    ImageView offlineMarker;

    private int displayMode;

    private MarkerSwitcher switcher;

    public FileSquareViewNameMarkersPanel(Context context) {
        this(context, null);
    }

    public FileSquareViewNameMarkersPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateMarkerIcons(boolean selected) {
        if (selected) {
            publicMarker.setImageResource(R.drawable.ic_share_15dp_white);
            offlineMarker.setImageResource(R.drawable.ic_plane_15dp_white);
        } else {
            publicMarker.setImageResource(R.drawable.ic_share_15dp);
            offlineMarker.setImageResource(R.drawable.ic_plane_15dp);
        }

    }

    @Override
    protected void updateAppearance() {
        super.updateAppearance();
        // Display mode 0 selects the white icon set; any other value selects the default set.
        updateMarkerIcons(displayMode == 0);
        switcher = new PublicOfflineSwitcher(publicMarker, offlineMarker);
    }

    @Override
    protected void readAttributes(Context context, TypedArray a) {
        super.readAttributes(context, a);
        // Index 0 of the styled array is the one entry that the base readAttributes loop does not
        // handle.
        displayMode = a.getInt(0, 0);
    }


    @Override
    protected void updateBackground() {
        // This check runs on every layout pass, because the base onLayout calls updateBackground.
        if (clearName && switcher.getState() == View.GONE) {
            setBackgroundResource(android.R.color.transparent);
        } else {
            super.updateBackground();
        }
    }

    @Override
    protected int getPanelLayout() {
        return clearName ? R.layout.v_marker_panel : R.layout.v_file_name_marker_panel;
    }

    public MarkerSwitcher getSwitcher() {
        return switcher;
    }
}
