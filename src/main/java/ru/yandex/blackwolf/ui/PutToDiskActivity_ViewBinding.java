/*
 * ButterKnife binding for PutToDiskActivity. It wires btn_upload to onUploadClick and btn_cancel
 * to onCancelClick through debouncing click listeners, and unbind detaches both.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class PutToDiskActivity_ViewBinding implements Unbinder {
    private PutToDiskActivity target;

    private View uploadButton;
    private View cancelButton;

    /**
     * The findViewById results are used without a null check, so both buttons must exist in the
     * layout passed as source.
     */
    public PutToDiskActivity_ViewBinding(final PutToDiskActivity target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.btn_upload);
        uploadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUploadClick(p0);
            }
        });
        view = source.findViewById(R.id.btn_cancel);
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears target. Removing the listeners
        // stops them, since they hold the activity, from keeping it reachable through the buttons.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        uploadButton.setOnClickListener(null);
        uploadButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
