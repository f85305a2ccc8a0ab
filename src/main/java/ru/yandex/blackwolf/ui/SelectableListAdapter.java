package ru.yandex.blackwolf.ui;

import android.widget.ListAdapter;

/**
 * Adds no methods to ListAdapter; it only marks an adapter with this type.
 */
public interface SelectableListAdapter extends ListAdapter {

}
