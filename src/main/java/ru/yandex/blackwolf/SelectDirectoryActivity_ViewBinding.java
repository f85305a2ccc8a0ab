/*
 * Connects the directory picker's upload and cancel buttons to onUploadClick and onCancelClick
 * through debouncing click listeners. It keeps the activity and both views until unbind clears the
 * listeners and fields. Only one unbind per binding is allowed.
 */
package ru.yandex.blackwolf;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class SelectDirectoryActivity_ViewBinding implements Unbinder {
    private SelectDirectoryActivity activity;
    private View uploadButton;
    private View cancelButton;


    public SelectDirectoryActivity_ViewBinding(SelectDirectoryActivity activity, View view) {
        this.activity = activity;

        uploadButton = view.findViewById(R.id.btn_upload);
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
        // activity is set to null below, so it also serves as the flag that the bindings are
        // already cleared.
        if (this.activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        uploadButton.setOnClickListener(null);
        uploadButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
