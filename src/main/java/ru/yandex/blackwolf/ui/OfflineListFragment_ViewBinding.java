/*
 * Binds and clears the offline list's empty-state view on top of the base list bindings. The
 * constructor looks the view up by id in the given view, and unbind nulls it before delegating,
 * throwing if it is called a second time.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import ru.yandex.blackwolf.R;

public class OfflineListFragment_ViewBinding extends GenericListFragment_ViewBinding {
    private OfflineListFragment target;

    public OfflineListFragment_ViewBinding(OfflineListFragment target, View view) {
        super(target, view);
        this.target = target;
        target.emptyView = view.findViewById(R.id.offline_empty_list_view);
    }

    @Override
    public void unbind() {
        OfflineListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.emptyView = null;
            super.unbind();
        }
    }
}
