/*
 * View binding for TabletTrashViewPresenter: assigns clear_trash from the given view to the target
 * and clears it on unbind; a second unbind throws IllegalStateException.
 */
package ru.yandex.blackwolf.trash;

import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class TabletTrashViewPresenter_ViewBinding implements Unbinder {
    private TabletTrashViewPresenter target;

    public TabletTrashViewPresenter_ViewBinding(TabletTrashViewPresenter target2, View source) {
        this.target = target2;
        target2.clearTrash = source.findViewById(R.id.clear_trash);
    }

    @Override
    public void unbind() {
        TabletTrashViewPresenter target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target first makes any later unbind fail fast.
        this.target = null;
        target2.clearTrash = null;
    }
}
