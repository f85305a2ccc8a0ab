/*
 * Connects the destination picker's upload and cancel buttons to onUploadClick and onCancelClick
 * through debouncing click listeners. The activity and both views are held only until unbind,
 * which removes the listeners. A second unbind throws IllegalStateException because the activity
 * field is already null.
 */
package ru.yandex.blackwolf;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class SelectDestinationDirectoryActivity_ViewBinding implements Unbinder {
    private SelectDestinationDirectoryActivity activity;
    private View uploadButton;
    private View cancelButton;


    public SelectDestinationDirectoryActivity_ViewBinding(SelectDestinationDirectoryActivity activity, View view) {
        this.activity = activity;

        uploadButton = view.findViewById(R.id.btn_upload);
        // The debouncing listener keeps taps in quick succession from all reaching onUploadClick.
        uploadButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onUploadClick();
            }
        });

        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the activity first is what the guard above checks. Removing the listeners then
        // drops the views' references to the activity.
        activity = null;
        uploadButton.setOnClickListener(null);
        uploadButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
