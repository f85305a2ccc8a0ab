/*
 * Looks up the settings screen's views by id in the inflated source view and stores them on the
 * fragment's fields. It then wires listeners back to fragment methods: the two pin switches
 * forward their checked state, and eleven clickable views share one routing rule based on the
 * clicked view's id. The arrays of wired views are kept so that unbind() can detach every listener
 * and drop the fragment reference. Binding needs the inflated layout, and unbind may run only
 * once.
 */
package ru.yandex.blackwolf.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.purchase.ui.widget.QuotaStatusTextView;

/**
 * The view binding ButterKnife's processor made for SettingsFragment's @BindView, @OnClick and
 * @OnCheckedChanged members (the two clicks bound by bare numbers name ids no layout here holds).
 */
public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() sets it to null and treats null as the already-unbound
     * marker.
     */
    private SettingsFragment target;

    /**
     * Every view that gets a click listener, including three that are looked up only for that
     * purpose and never stored on the fragment.
     */
    private final View[] clickViews;
    private final CompoundButton[] checkViews;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        // findViewById gives null for an id that is not in the layout, and casting null succeeds,
        // but the listener setup below dereferences these fields, so every wired view must exist
        // in the layout.
        target.pinCodeView = (CompoundButton) source.findViewById(R.id.pin_code);
        target.pinFingerprintView = (CompoundButton) source.findViewById(R.id.pin_fingerprint);
        target.pinSettingsViewGroup = (ViewGroup) source.findViewById(R.id.pin_settings);
        target.diskOfflineSyncMode = source.findViewById(R.id.settings_disk_offline_sync_mode);
        target.sectionCache = (SettingSectionView) source.findViewById(R.id.settings_section_cache);
        target.sectionOfflineCache = (SettingSectionView) source.findViewById(R.id.settings_section_offline);
        target.sectionBitmapCacheView = (SettingSectionView) source.findViewById(R.id.settings_section_bitmap_cache);
        target.settingsBitmapCacheLayout = source.findViewById(R.id.settings_bitmap_cache);
        target.bitmapCacheChosenSize = (TextView) source.findViewById(R.id.settings_bitmap_cache_chosen_size);
        target.autouploadEnabledState = (TextView) source.findViewById(R.id.autoupload_enabled_state);
        target.autouploadSettingsButton = source.findViewById(R.id.settings_autoupload_container);
        target.scrollView = (ScrollView) source.findViewById(R.id.scroll);
        target.appSettingsHeader = source.findViewById(R.id.app_settings_header);
        target.appSettingsDivider = source.findViewById(R.id.app_settings_divider);
        target.offlineSyncModeText = (TextView) source.findViewById(R.id.settings_disk_offline_sync_mode_text);
        target.diskPhotosliceSyncMode = source.findViewById(R.id.settings_disk_photoslice_sync_mode);
        target.photosliceSyncModeText = (TextView) source.findViewById(R.id.settings_disk_photoslice_mode_text);
        target.cachePartition = source.findViewById(R.id.settings_disk_cache_partition);
        target.cachePartitionText = (TextView) source.findViewById(R.id.settings_disk_cache_partition_text);
        target.settingsBadgeView = (CompoundButton) source.findViewById(R.id.settings_badge);
        target.settingsBadgeContainer = source.findViewById(R.id.settings_badge_container);
        target.subscriptionSettingsButton = source.findViewById(R.id.subscriptionSettings);
        target.subscriptionSettingsDescription = (QuotaStatusTextView) source.findViewById(R.id.subscriptionSettingsDescription);
        target.notesShortcutEnabledButton = source.findViewById(R.id.notes_shortcut_enable);
        target.galleryShortcutEnabledButton = source.findViewById(R.id.gallery_shortcut_enable);

        // Kept for unbind(). The listeners forward only the new checked state and drop the button
        // argument.
        checkViews = new CompoundButton[]{target.pinCodeView, target.pinFingerprintView};
        target.pinCodeView.setOnCheckedChangeListener((button, checked) -> target.pinCodeChanged(checked));
        target.pinFingerprintView.setOnCheckedChangeListener((button, checked) -> target.pinFingerprintChanged(checked));

        // The about, default partition and short messages entries are looked up inline, so the
        // fragment keeps no field for them.
        clickViews = new View[]{target.autouploadSettingsButton, target.subscriptionSettingsButton, target.cachePartition,
                target.diskOfflineSyncMode, target.diskPhotosliceSyncMode, target.settingsBitmapCacheLayout,
                target.notesShortcutEnabledButton, target.galleryShortcutEnabledButton, source.findViewById(R.id.settings_activity_about),
                source.findViewById(R.id.settings_default_partition), source.findViewById(R.id.settings_short_messages)};
        for (View view : clickViews) {
            // ButterKnife's debouncing ignores further clicks on any debounced view until the main
            // thread runs the re-enable it posts after a click, so a double tap runs only one
            // handler.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    int id = v.getId();
                    // The handler is chosen by the clicked view's id, not by its position in the
                    // array.
                    if (id == R.id.settings_autoupload_container) {
                        target.onAutouploadSettingsClick();
                    } else if (id == R.id.subscriptionSettings) {
                        target.onSubscriptionSettingsClick();
                    } else if (id == R.id.notes_shortcut_enable) {
                        target.onNotesShortcutEnableClick(v);
                    } else if (id == R.id.gallery_shortcut_enable) {
                        target.onGalleryShortcutEnableClick(v);
                    } else if (id == R.id.settings_activity_about) {
                        target.openAbout();
                    } else if (id == R.id.settings_default_partition) {
                        target.onDefaultPartitionsClick();
                    } else if (id == R.id.settings_short_messages) {
                        target.onShortMessages();
                    } else {
                        // The four remaining wired views, the cache partition, offline sync mode,
                        // photoslice sync mode and bitmap cache rows, all hand themselves to
                        // target.showContextMenu.
                        target.showContextMenu(v);
                    }
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second unbind() throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the listeners means the views no longer hold lambdas and listener objects that
        // capture the fragment.
        for (CompoundButton view : checkViews) {
            view.setOnCheckedChangeListener(null);
        }
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }
}
