/*
 * Wires a FileManagerActivity2 to its layout. The constructor finds the bottom bar, the file list
 * and two buttons, and stores them in the activity's fields. It routes clicks and long clicks on
 * the upload and cancel buttons to the activity's handlers. unbind reverses all of this and can
 * run only once.
 */
package ru.yandex.blackwolf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class FileManagerActivity2_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private FileManagerActivity2 target;

    private View uploadView;
    private  View cancelView;

    public FileManagerActivity2_ViewBinding(final FileManagerActivity2 target, View source) {
        this.target = target;

        target.buttonsLayout = source.findViewById(R.id.bottom_bar_layout);

        uploadView = source.findViewById(R.id.btn_upload);
        ((View) uploadView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUploadClick();
            }
        });
        ((View) uploadView).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onUploadLongClick();
            }
        });

        // One view serves as both the click target and the activity's uploadButton, so the layout
        // element must be a Button or this cast throws.
        target.uploadButton = (Button)uploadView;
        target.listView = source.findViewById(R.id.file_list);

        cancelView = source.findViewById(R.id.btn_cancel);
        ((View) cancelView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        ((View) cancelView).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onCancelLongClick();
            }
        });
    }

    @Override
    public void unbind() {
        FileManagerActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonsLayout = null;
        target.uploadButton = null;
        target.listView = null;

        uploadView.setOnClickListener(null);
        uploadView.setOnLongClickListener(null);
        uploadView = null;
        cancelView.setOnClickListener(null);
        cancelView.setOnLongClickListener(null);
        cancelView = null;
    }
}
