/*
 * Mutable result object that SettingsLoader fills and returns: an account title and subtitle, a
 * flag, storage volume items with a selected index, and an enabled state.
 */
package ru.yandex.blackwolf.settings;

import java.util.List;

public class SettingsData {
    private String title;
    private String subtitle;
    private boolean flag;
    private List<StorageVolumeInfo> items;
    private int selectedIndex;
    private boolean enabled;

    public SettingsData() {
    }

    /**
     * setSelectedIndex, setTitle, setItems and setFlag return this for chaining, while setSubtitle
     * and setEnabled return nothing and must be called as separate statements.
     */
    public SettingsData setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public SettingsData setTitle(String title) {
        this.title = title;
        return this;
    }

    public SettingsData setItems(List<StorageVolumeInfo> items) {
        this.items = items;
        return this;
    }

    public SettingsData setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public List<StorageVolumeInfo> getItems() {
        return this.items;
    }
}
