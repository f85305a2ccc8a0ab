/*
 * Shows one image page inside a ViewAnimator whose child 0 is a FrameLayout holding the subclass's
 * content view and whose child 1 is the error state. createView inflates the animator and inserts
 * the content view. showDrawable then switches to child 0 and may hide the progress view. A failed
 * load switches to child 1, and releaseImage clears the image and brings the progress view back
 * for the next load. The size limit used by showDrawable comes from the tile size set in
 * onActivityCreated.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.BindView;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;
import ru.yandex.blackwolf.asyncbitmap.TileBitmapLoader;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class ImageViewerPage<I extends FileItem> extends ViewerPage<I> {
    @BindView(R.id.progress)
    View progressView;

    private ViewAnimator viewAnimator;
    /**
     * Tile size in pixels. It stays 0 until onActivityCreated, so before then any drawable with a
     * positive size counts as too big.
     */
    private int maxDrawableSize;

    abstract protected View createContentView();

    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.p_image_viewer, container, false);
    }

    private void showAnimatorChild(int index) {
        Preconditions2.checkNotNull(viewAnimator).setDisplayedChild(index);
    }

    private void insertContentView() {
        // Assumes the inflated layout's first animator child is a FrameLayout; the cast fails
        // otherwise.
        FrameLayout root = (FrameLayout) Preconditions2.checkNotNull(viewAnimator).getChildAt(0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // Index 0 puts the content view beneath the frame's existing children in FrameLayout
        // drawing order.
        root.addView(createContentView(), 0, params);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewAnimator must be assigned before insertContentView, which reads it through
        // checkNotNull.
        viewAnimator = (ViewAnimator) inflateView(inflater, container);
        insertContentView();
        return viewAnimator;
    }

    @Override
    protected BitmapRequest createRequest(I item) {
        BitmapRequest request = BitmapRequestFactory2.create(item);
        // The local copy is used only for images whose etag matches the local etag; getETag() must
        // not return null here.
        request.setMediaStoreSet(MediaTypes.isImage(item.getMimeType()) && item.getETag().equals(item.getETagLocal()));
        request.setPreviewCropEnabled(false);
        return request;
    }

    @Override
    public void showDrawable(Drawable drawable, boolean previewShown) {
        super.showDrawable(drawable, previewShown);
        // Progress hides once a preview is shown or either side exceeds the tile size. With a tile
        // of 512, a 600x300 drawable hides it, while a 400x400 one with no preview leaves it
        // visible.
        if (previewShown || drawable.getIntrinsicWidth() > maxDrawableSize || drawable.getIntrinsicHeight() > maxDrawableSize) {
            progressView.setVisibility(View.GONE);
        }
        showAnimatorChild(0);
    }

    @Override
    protected void onImageLoadFailed() {
        // Does nothing once an image is shown or after onDestroyView has nulled the animator.
        if (!imageShown && viewAnimator != null) {
            if (isVisibleToUser()) {
                AnalyticsAgent.getInstance((Context) getActivity()).reportEvent("viewer_load_error");
            }
            // child 1 of the animator is the error state
            showAnimatorChild(1);
        }
    }

    @Override
    protected void releaseImage() {
        // Progress is shown again so a reload starts with the spinner.
        progressView.setVisibility(View.VISIBLE);
        ImageView requestedView = getImageView();
        if (requestedView != null) {
            requestedView.setImageDrawable(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before the base class runs, so the size is known by the time drawables arrive.
        maxDrawableSize = TileBitmapLoader.tileSize(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets onImageLoadFailed detect that the view is gone.
        viewAnimator = null;
    }
}
