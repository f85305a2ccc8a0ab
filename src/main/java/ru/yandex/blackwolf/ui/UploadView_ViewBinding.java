/*
 * Binds UploadView's three views and two colors from a source view, and on unbind clears the view
 * fields. The binding can be cleared only once.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class UploadView_ViewBinding implements Unbinder {
    private UploadView view;

    public UploadView_ViewBinding(UploadView target, View source) {
        this.view = target;
        // findViewById returns null for an id the layout does not contain, and the field is then
        // set to null.
        target.infoView = (TextView) source.findViewById(R.id.file_name);
        target.statusView = (TextView) source.findViewById(R.id.file_status);
        target.previews = (RecyclerView) source.findViewById(R.id.previews);
        Context context = source.getContext();
        target.colorNormal = ContextCompat.getColor(context, R.color.black);
        target.colorError = ContextCompat.getColor(context, R.color.file_status_error);
    }

    @Override
    public void unbind() {
        UploadView target = this.view;
        // A second unbind throws, since the target reference is dropped on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.view = null;

        // Only the view references are cleared; the color ints keep their values.
        target.infoView = null;
        target.statusView = null;
        target.previews = null;
    }
}
