/*
 * Connects DefaultPartitionSettingsFragment to its layout. It fills the selectedPartition label
 * and forwards clicks on the select button to onSelectPartitionClick. unbind releases both, and
 * may run only once.
 */
package ru.yandex.blackwolf.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class DefaultPartitionSettingsFragment_ViewBinding implements Unbinder {
    private DefaultPartitionSettingsFragment target;

    private View selectPartitionButton;

    public DefaultPartitionSettingsFragment_ViewBinding(final DefaultPartitionSettingsFragment target, View source) {
        this.target = target;

        View view;
        target.selectedPartition = (TextView) source.findViewById(R.id.selected_partition);
        view = source.findViewById(R.id.select_partition_button);
        selectPartitionButton = view;
        // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap
        // does not open the chooser twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectPartitionClick();
            }
        });
    }

    @Override
    public void unbind() {
        DefaultPartitionSettingsFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectedPartition = null;

        // Removing the listener drops the button's reference to the fragment.
        selectPartitionButton.setOnClickListener(null);
        selectPartitionButton = null;
    }
}
