/*
 * Binds the video cover view of a media preview holder on top of the base preview bindings, and
 * clears it again on unbind.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import ru.yandex.blackwolf.R;

public class UploadPreviewsAdapter$MediaPreviewViewHolder_ViewBinding
        extends UploadPreviewsAdapter$PreviewViewHolder_ViewBinding {
    private UploadPreviewsAdapter.MediaPreviewViewHolder target;

    public UploadPreviewsAdapter$MediaPreviewViewHolder_ViewBinding(UploadPreviewsAdapter.MediaPreviewViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.videoCoverView = source.findViewById(R.id.video_cover);
    }

    @Override
    public void unbind() {
        UploadPreviewsAdapter.MediaPreviewViewHolder target = this.target;
        // A second unbind fails fast here; otherwise the subclass field is cleared before the base
        // class clears its own fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoCoverView = null;

        super.unbind();
    }
}
