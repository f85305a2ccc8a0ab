/*
 * Looks up the preview image, upload progress bar and gray tint overlay in an item view and stores
 * them in a preview holder; unbind drops those references again.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class UploadPreviewsAdapter$PreviewViewHolder_ViewBinding implements Unbinder {
    private UploadPreviewsAdapter.PreviewViewHolder target;

    public UploadPreviewsAdapter$PreviewViewHolder_ViewBinding(UploadPreviewsAdapter.PreviewViewHolder target, View source) {
        // Subclass bindings call this constructor first, so these fields are filled before they
        // add their own.
        this.target = target;

        target.preview = (ImageView) source.findViewById(R.id.preview);
        target.progressView = (ProgressBar) source.findViewById(R.id.upload_progress);
        target.grayTintLayout = source.findViewById(R.id.gray_tint_layout);
    }

    @Override
    public void unbind() {
        UploadPreviewsAdapter.PreviewViewHolder target = this.target;
        // Because target is nulled on the first call, unbinding twice throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preview = null;
        target.progressView = null;
        target.grayTintLayout = null;
    }
}
