/*
 * Activates or deactivates one view inside a merge adapter as an upload view's visibility changes.
 * Only VISIBLE activates it; INVISIBLE and GONE both deactivate it.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

public class UploadViewListener implements UploadView.VisibilityListener {

    private com.commonsware.cwac.merge.MergeAdapter adapter;
    private View view;

    public UploadViewListener(com.commonsware.cwac.merge.MergeAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        adapter.setActive(view, visibility == View.VISIBLE);
    }
}
