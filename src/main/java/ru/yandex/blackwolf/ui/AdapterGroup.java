/*
 * Keeps its own list of the adapters it adds to a shared merge adapter, so all of them can be made
 * active or inactive together and their item counts summed.
 */
package ru.yandex.blackwolf.ui;

import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Группа адапетров для списка. Используется для установки состояния Enabled для всех адаптеров одновременно
 */
public class AdapterGroup {

    /**
     * Only adapters added through addAdapter are listed here; adapters put into the merge adapter
     * some other way are neither toggled nor counted.
     */
    private final List<ListAdapter> adapters = new ArrayList<ListAdapter>();

    protected com.commonsware.cwac.merge.MergeAdapter adapterWrapper;

    public AdapterGroup(com.commonsware.cwac.merge.MergeAdapter adapterWrapper) {
        this.adapterWrapper = adapterWrapper;
    }

    public void addAdapter(ListAdapter adapter) {
        adapters.add(adapter);
        adapterWrapper.addAdapter(adapter);
    }

    public void setAllEnabled(boolean enabled) {
        for (ListAdapter adapter : adapters) {
            adapterWrapper.setActive(adapter, enabled);
        }
    }

    public int getTotalCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getCount();
        }

        return count;
    }
}
