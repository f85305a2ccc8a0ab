/*
 * Binds the file name text view of a non-media preview holder on top of the base preview bindings,
 * and releases it on unbind.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;
import android.widget.TextView;

import ru.yandex.blackwolf.R;

public class UploadPreviewsAdapter$NotMediaPreviewViewHolder_ViewBinding
        extends UploadPreviewsAdapter$PreviewViewHolder_ViewBinding {
    private UploadPreviewsAdapter.NotMediaPreviewViewHolder target;

    public UploadPreviewsAdapter$NotMediaPreviewViewHolder_ViewBinding(UploadPreviewsAdapter.NotMediaPreviewViewHolder target,
                                                                       View source) {
        super(target, source);

        this.target = target;

        // The cast is unchecked, so the inflated layout has to provide file_name as a TextView.
        target.fileName = (TextView) source.findViewById(R.id.file_name);
    }

    @Override
    public void unbind() {
        UploadPreviewsAdapter.NotMediaPreviewViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the check above before super.unbind()
        // runs.
        this.target = null;

        target.fileName = null;

        super.unbind();
    }
}
