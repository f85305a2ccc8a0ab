/*
 * Fills the two text fields of SettingSectionView from the inflated layout by id, and clears them
 * on unbind. target is nulled on the first call, so a second unbind throws; no listeners are set,
 * so nothing else needs releasing.
 */
package ru.yandex.blackwolf.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class SettingSectionView_ViewBinding implements Unbinder {
    private SettingSectionView target;

    public SettingSectionView_ViewBinding(SettingSectionView target, View source) {
        this.target = target;

        target.titleView = (TextView) source.findViewById(R.id.settings_section_title);
        target.infoView = (TextView) source.findViewById(R.id.settings_section_info);
    }

    @Override
    public void unbind() {
        SettingSectionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.infoView = null;
    }
}
