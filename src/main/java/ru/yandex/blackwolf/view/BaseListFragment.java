package ru.yandex.blackwolf.view;

import android.widget.ListAdapter;

import androidx.fragment.app.ListFragment;

/**
 * A list fragment whose subclasses hand out their adapter through provideListAdapter and switch
 * the list's actions off while work is running.
 */
public abstract class BaseListFragment extends ListFragment {
    private boolean actionsEnabled = true;

    public ListAdapter provideListAdapter() {
        return getListAdapter();
    }

    public void setActionsEnabled(boolean actionsEnabled) {
        this.actionsEnabled = actionsEnabled;
    }
}
