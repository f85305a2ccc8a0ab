package ru.yandex.blackwolf.ui;

import android.view.View;

/**
 * Passes upload view visibility to the adapter as a boolean for the given view.
 */
public class UploadViewListener implements UploadView.VisibilityListener {

    private com.a.a.a.a_2 adapter;
    private View view;

    public UploadViewListener(com.a.a.a.a_2 adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        adapter.b(view, visibility == View.VISIBLE);
    }
}
